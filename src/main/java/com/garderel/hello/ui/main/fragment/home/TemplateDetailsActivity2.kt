/*
 * Shows a pager of templates, one player page each, opened at the position passed in the intent
 * along with the already-loaded list as JSON, and pages further templates in at either end through
 * the view model as scrolling settles near an edge. A still cover image sits over the pager until
 * the adapter reports the first frame, and each later selection loads that template's cover and
 * record. The record result becomes currentRecords, which drives the favorite state and is what
 * submitAsTemplate saves. Use and collect need a device code; without one the action is parked,
 * startLoginActivity runs, and the next member-status result after onActivityResultOk replays it.
 * Both back paths release the player before finishing.
 */
package com.garderel.hello.ui.main.fragment.home

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.core.app.ActivityCompat
import androidx.media3.common.Player
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import baseadapter.BaseQuickAdapter
import app.AppUtils
import app.binding.ActivityTemplateDetails2Binding
import app.bridge.TemplateListListener
import app.json.JsonUtils
import app.util.Logger
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.UserTemplateBean
import com.garderel.hello.bean.edit.template.UserTemplateCoverage
import com.garderel.hello.bean.json.PagingBean
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.TemplateDetailsBean
import com.garderel.hello.bean.main.create.CreateLiveBean
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.edit.MemberActivity
import com.garderel.hello.ui.main.adapter.TemplateAdapter
import com.garderel.hello.viewmodel.LiveTemplateViewModel
import dialog.ConfirmSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateDetailsActivity2 : BaseMVVMActivity<LiveTemplateViewModel>(), Player.Listener {

    /**
     * Set in getContentView; not private because CoverImageTarget writes to binding.image.
     */
    lateinit var binding: ActivityTemplateDetails2Binding
    /**
     * Updated by every memberStatusData result; while false, templates with a nonzero vip send the
     * user to MemberActivity instead of creating a live.
     */
    var isMember = false

    /**
     * Read from the intent; when true, onActivityResultOk also sets RESULT_OK for the caller.
     */
    private var isRefresh = false//是否刷新列表数据

    //初始化选中项
    private var initialPosition: Int = 0//绝对位置
    private var collectPosition: Int = 0//收藏的位置

    private var selectedPosition: Int = 0//当前选中项
    private var currentRecords: HotRecords? = null
    private var isPageLoading = false//是否正在加载分页
    private var noMoreNext = false//后面是否没有更多模板数据了
    private var noMorePrevious = false//前面是否没有更多模板数据了

    /**
     * Set by onActivityResultOk so that the next memberStatusData result replays the action stored
     * before login, then cleared.
     */
    private var loginReturned = false
    private var pendingRecords: HotRecords? = null
    /**
     * Stored action to replay after login: 0 means use the template, any other value means collect
     * it.
     */
    private var pendingAction = 0

    private var isFirstSelect = true//是否是第一次执行onPageSelected
    private var skipFirstResume = true

    /**
     * currentPage is the last page appended at the end, firstPage the earliest page present; the
     * next request is currentPage + 1, the previous one firstPage - 1.
     */
    private var currentPage = 1//当前加载了哪一页数据
    private var firstPage = 1//已经加载到第几页
    private var templateType = ""

    override fun getContentView(): View {
        binding = ActivityTemplateDetails2Binding.inflate(layoutInflater)
        return binding.root
    }
    /**
     * Backing list handed to the adapter; updateTemplateList refills it in place, and indexes in
     * it are the pager positions.
     */
    private val templates: MutableList<TemplateDetailsBean> = ArrayList()
    override fun getViewModelClass(): Class<LiveTemplateViewModel> = LiveTemplateViewModel::class.java

    private val adapter: TemplateAdapter by lazy {
        TemplateAdapter(R.layout.item_template_details, templates)
    }

    /**
     * Direction of the pending page request, read by the templatePageData observer: true appends,
     * false prepends.
     */
    private var loadingNext = true

    /**
     * Handles the three child views registered in setupViewPager; each returns early when
     * isClickInterval() is false.
     */
    private fun onTemplateChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val hotRecords = templates[position].hotRecords
        when (view.id) {
            R.id.tv_use -> {
                if (!isClickInterval()) return
                // Without a device code the click is parked in pendingAction and pendingRecords
                // and login is started; the memberStatusData observer replays it afterwards.
                if (AppUtils.deviceCode.isEmpty()){
                    pendingAction = 0
                    pendingRecords = hotRecords
                    startLoginActivity()
                }else{
                    // Non-members go to MemberActivity for any template whose vip is nonzero;
                    // everything else calls createLive, whose result opens the editor and finishes
                    // this screen.
                    if (!isMember){
                        if (hotRecords.vip != 0){
                            startActivityByClass(MemberActivity::class.java)
                            return
                        }
                    }
                    viewModel.createLive(hotRecords.id, 1)
                }
            }

            R.id.iv_template_collection -> {
                if (!isClickInterval()) return
                if (AppUtils.deviceCode.isEmpty()){
                    pendingAction = 1
                    // collectPosition is saved before login too, so the later save or name result
                    // refreshes the page that was clicked.
                    collectPosition = position
                    pendingRecords = hotRecords
                    startLoginActivity()
                }else{
                    //保存或收藏模板
                    collectPosition = position
                    // Collect state 1 copies the template by id; any other state rebuilds it from
                    // currentRecords, once they are this template's.
                    if (this.adapter.collectState == 1) {
                        viewModel.copyTemplate(hotRecords.id)
                    } else if (currentRecords?.id == hotRecords.id) {
                        submitAsTemplate()
                    }
                }
            }

            R.id.iv_more -> {
                if (!isClickInterval()) return
                // Confirming in this sheet reaches TemplateComplaintListener, which opens
                // CustomerServiceActivity.
                val dialog: ConfirmSheetDialog = ConfirmSheetDialog()
                dialog.setListener(TemplateComplaintListener(this))
                dialog.show(this.supportFragmentManager, "complaintDialog")
            }
        }
    }

    private fun setupBackHandling() {
        binding.backButton.setOnClickListener { onBackClicked(it) }
        // Both back paths do the same teardown: the player is released and the still image shown
        // before finishAfterTransition is called.
        onBackPressedDispatcher.addCallback {
            binding.backButton.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.image.visibility = View.VISIBLE
            adapter.release()
            ActivityCompat.finishAfterTransition(this@TemplateDetailsActivity2)
        }
    }

    private fun onBackClicked(view: View) {
        if (!isClickInterval()) return
        binding.backButton.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.image.visibility = View.VISIBLE
        adapter.release()
        ActivityCompat.finishAfterTransition(this)
    }

    override fun initData(bundle: Bundle?) {
        // The pager, adapter and observers are set up before any request below, so the first
        // results already find their observers.
        setupViewPager()

        val extras = intent.extras
        if (extras != null) {
            isRefresh = extras.getBoolean("isRefresh", false)
            val position = extras.getInt("position", 0)
            templateType = extras.getString("templateType", "")
            // Pages are counted in tens here: position 23 gives currentPage 3, while firstPage
            // starts at 1.
            currentPage = position / 10 + 1
            initialPosition = position
            firstPage = 1
            selectedPosition = position

            val json = extras.getString("json", "")
            val records = JsonUtils.parseList(json, HotRecords::class.java)

            // position must index into the parsed list; its record supplies the covers shown now
            // and the id whose details are loaded.
            val records1 = records[position]
            val url2 = AppUtils.ossPrefix + "/" + records1.coverUrl
            val url3 = AppUtils.ossPrefix + "/" + records1.mediumCover
            val templateId = records1.id
            updateTemplateList(records)

            //加载模板详情，刷新状态
            viewModel.loadHotRecords(templateId)

            // Both covers load into the same image; whichever request finishes last is the one
            // left on screen until the first video frame hides it.
            Glide.with(this)
                .load(url3)
                .into(object : CustomTarget<Drawable?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        //清理资源，可选
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        binding.image.setImageDrawable(resource)
                    }
                })

            Glide.with(this)
                .load(url2)
                .into(object : CustomTarget<Drawable?>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        //清理资源，可选
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        binding.image.setImageDrawable(resource)
                    }
                })
        }
        // Without a device code no team details are requested here; onActivityResultOk and the
        // H5MemberActivity refresh signal request them later.
        if (AppUtils.deviceCode.isNotEmpty()) {
            viewModel.loadTeamDetails()
        }

        viewModel.memberStatusData.observe(this){isMember ->
            this.isMember = isMember
            // The replay runs once per onActivityResultOk: loginReturned is cleared before
            // anything else, and with no pending record the observer stops there.
            if (loginReturned){
                loginReturned = false
                val hotRecords = pendingRecords ?: return@observe
                // 执行相同的操作
                if (pendingAction == 0) {
                    // Same rules as onTemplateChildClicked, judged with the member status just
                    // received.
                    if (!this.isMember && hotRecords.vip != 0) {
                        startActivityByClass(MemberActivity::class.java)
                    } else {
                        viewModel.createLive(hotRecords.id, 1)
                    }
                } else {
                    if (adapter.collectState == 1) {
                        viewModel.copyTemplate(hotRecords.id)
                    } else if (currentRecords?.id == hotRecords.id) {
                        submitAsTemplate()
                    }
                }
                pendingRecords = null
            }
        }

        // getOrCreate may yield null here, in which case no refresh signal is observed; the value
        // "refresh" reloads team details.
        val h5MemberActivityData = ViewModelCache.getOrCreate("H5MemberActivity")
        if (h5MemberActivityData != null) {
            h5MemberActivityData.observe(this) { value ->
                if (value == "refresh") {
                    viewModel.loadTeamDetails()
                }
            }
        }

        setupBackHandling()
    }

    /**
     * Runs on IO, waits 500 ms, then on the main thread replaces the whole list, notifies the
     * adapter and jumps to initialPosition without animation.
     */
    private fun updateTemplateList(hotRecords: List<HotRecords>) {
        lifecycleScope.launch(Dispatchers.IO) {
            // 延迟后在主线程刷新列表
            delay(500)

            withContext(Dispatchers.Main) {
                binding.backButton.visibility = View.VISIBLE
                templates.clear()
                for (hotRecord in hotRecords) {
                    templates.add(TemplateDetailsBean(hotRecord))
                }
                adapter.notifyDataSetChanged()
                binding.viewPager.setCurrentItem(initialPosition, false) //默认选中
                // Cancels the launched coroutine once the list is in place; nothing runs after it.
                cancel()
            }
        }
    }

    /**
     * Builds a user template from currentRecords: each source coverage is copied field by field
     * into a UserTemplateCoverage, the cover, image and name fields are copied, and the source id
     * becomes originalTemplateId. The JSON goes to saveAsTemplate, whose reply arrives in
     * saveResultData. Nothing is sent when currentRecords is null or has no coverages.
     */
    fun submitAsTemplate() {
        val numTemplate = currentRecords ?: return
        val objTemplates = numTemplate.templateCoverages
        if (objTemplates.isEmpty()) return
        val userTemplateCoverages: MutableList<UserTemplateCoverage> = ArrayList()
        for (objTemplate in objTemplates) {
            val userTemplateCoverage = UserTemplateCoverage()
            userTemplateCoverage.elementId = objTemplate.elementId
            userTemplateCoverage.elementType = objTemplate.elementType
            userTemplateCoverage.height = objTemplate.height
            userTemplateCoverage.width = objTemplate.width

            userTemplateCoverage.indexX = objTemplate.indexX
            userTemplateCoverage.indexY = objTemplate.indexY
            userTemplateCoverage.isLock = objTemplate.isLock
            userTemplateCoverage.isShow = objTemplate.isShow
            userTemplateCoverage.angle = objTemplate.angle
            userTemplateCoverage.opacity = objTemplate.opacity
            // The source field is named sot; it fills sort.
            userTemplateCoverage.sort = objTemplate.sot
            userTemplateCoverage.volume = objTemplate.volume
            userTemplateCoverages.add(userTemplateCoverage)
        }
        val userTemplateBean = UserTemplateBean(userTemplateCoverages)
        userTemplateBean.coverUrl = numTemplate.coverUrl
        userTemplateBean.imageAvatar = numTemplate.imageAvatar
        userTemplateBean.imageId = numTemplate.imageId
        userTemplateBean.imageName = numTemplate.imageName
        userTemplateBean.imageUrl = numTemplate.imageUrl
        userTemplateBean.templateName = numTemplate.templateName
        userTemplateBean.originalTemplateId = numTemplate.id

        userTemplateBean.vip = numTemplate.vip

        val str = JsonUtils.toJson(userTemplateBean)
        viewModel.saveAsTemplate(str)
    }

    /**
     * Marks the return so the member status loaded next replays the pending action.
     */
    override fun onActivityResultOk() {
        super.onActivityResultOk()
        loginReturned = true
        viewModel.loadTeamDetails()
        if (isRefresh) {
            setResult(RESULT_OK)
        }
    }

    override fun setLightStatusBar() {
        applyContentPadding()
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Last selected position, read when scrolling settles.
            private var lastPosition = 0

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // 页面完全静止，所有加载逻辑放这里处理
                        if (noMorePrevious || lastPosition >= 2) {
                            if (!isPageLoading && !noMoreNext && lastPosition > templates.size - 3) {
                                // 加载下一项
                                isPageLoading = true
                                loadingNext = true
                                val nextPage = currentPage + 1
                                viewModel.loadTemplatePage(nextPage, templateType)
                                Logger.log("registerOnPageChangeCallback", "current:$nextPage")
                            }
                        } else {
                            // Runs only when firstPage > 1; with firstPage 3, settling at position
                            // 1 requests page 2.
                            if (!isPageLoading && firstPage > 1) {
                                //加载到第几页，就加载第几-1页
                                isPageLoading = true
                                loadingNext = false
                                val previousPage = firstPage - 1
                                viewModel.loadTemplatePage(previousPage, templateType)
                                Logger.log("registerOnPageChangeCallback", "current:$previousPage")
                            }
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                lastPosition = position
                selectedPosition = position
                adapter.playAt(position) //设置播放视频
                // On the first selection only edge loading runs and the method returns, leaving
                // the cover and record request to initData.
                if (isFirstSelect) {
                    isFirstSelect = false

                    if (position == 0) {
                        if (firstPage > 1) {//第一页没数据，就不请求
                            isPageLoading = true
                            loadingNext = false
                            val previousPage = firstPage - 1
                            viewModel.loadTemplatePage(previousPage, templateType)
                            Logger.log("registerOnPageChangeCallback", "current:$previousPage")
                        }
                    } else if (position == 9) {
                        isPageLoading = true
                        loadingNext = true
                        val nextPage = currentPage + 1
                        viewModel.loadTemplatePage(nextPage, templateType)
                        Logger.log("registerOnPageChangeCallback", "current:$nextPage")
                    }
                    return
                }
                // Later selections show that template's cover through CoverImageTarget and reload
                // its record, whose result updates the favorite state.
                val hotRecords = templates[position].hotRecords
                val url2 = hotRecords.coverUrl
                val url3 = AppUtils.ossPrefix + "/" + url2
                Glide.with(appContext)
                    .load(url3)
                    .into(CoverImageTarget(this@TemplateDetailsActivity2))

                viewModel.loadHotRecords(hotRecords.id)
            }
        })
        adapter.setOnTemplateListListener(object : TemplateListListener {
            override fun onFirstFrameReady() {
                // INVISIBLE rather than GONE keeps the image's space in the layout; the back paths
                // make it VISIBLE again.
                binding.image.visibility = View.INVISIBLE
            }
        })

        //刷新收藏状态
        viewModel.hotRecordsData.observe(this) { numTemplate: HotRecords ->
            currentRecords = numTemplate
            // currentRecords feeds submitAsTemplate and the collect check; the favorite flag goes
            // to the page at selectedPosition as a change payload.
            adapter.setSelection(selectedPosition, numTemplate.isFavorite)
            adapter.notifyItemChanged(selectedPosition, numTemplate.isFavorite)
        }

        //加载数据回调
        viewModel.templatePageData.observe(this) { templatePage: PagingBean<HotRecords> ->
            //加载：1-2-3-4...,此时记录是：最后一页4
            val numTemplates = templatePage.records
            // Results are ignored unless a load is pending; an empty page marks that direction
            // exhausted, so its edge stops requesting.
            if (isPageLoading) {
                if (loadingNext) {
                    if (numTemplates.isEmpty()) {
                        isPageLoading = false
                        noMoreNext = true
                    } else {
                        val templateList: MutableList<TemplateDetailsBean> = ArrayList()
                        for (hotRecords in numTemplates) {
                            templateList.add(TemplateDetailsBean(hotRecords))
                        }
                        // Only a non-empty page moves currentPage; after an empty one, noMoreNext
                        // stops further next requests.
                        currentPage++
                        adapter.addData(templateList)
                        isPageLoading = false
                    }
                } else {
                    //加载：...3-2-1，此时记录是：最后一页1
                    if (numTemplates.isEmpty()) {
                        isPageLoading = false
                        noMorePrevious = true
                    } else {
                        val templateList: MutableList<TemplateDetailsBean> = ArrayList()
                        for (hotRecords in numTemplates) {
                            templateList.add(TemplateDetailsBean(hotRecords))
                        }
                        // firstPage drops only on a non-empty page; the templates are then
                        // prepended at index 0, shifting existing pages down by their count.
                        firstPage--
                        adapter.addData(0, templateList)
                        isPageLoading = false
                    }
                }
            }
        }
        // A failed page request ends the pending load, so the next settle asks again.
        viewModel.errorType.observe(this) { if (it == "getTemplateList") isPageLoading = false }

        adapter.addChildClickViewIds(R.id.tv_use, R.id.iv_template_collection, R.id.iv_more)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onTemplateChildClicked(
                adapter,
                view,
                position
            )
        }

        //创建成功后跳转
        viewModel.createLiveResultData.observe(this) { live: CreateLiveBean ->
            val bundle = Bundle()
            // Opens the editor for the created live, passing its id, name, template id and
            // liveType 1, then finishes this screen.
            bundle.putString("liveId", live.liveId)
            bundle.putInt("liveType", 1)
            bundle.putString("liveName", live.liveName)
            bundle.putString("templateId", live.templateId)
            startActivityWithBundle(EditContentActivity::class.java, bundle)
            finish()
        }

        //保存结果
        viewModel.saveResultData.observe(this) { errorBean: ErrorBean ->
            if (collectPosition < templates.size) {
                adapter.notifyItemChanged(collectPosition, 1)
            }
            showErrorDialog(errorBean)
        }

        // Same bounds check, refreshing the collected page with payload 0.
        viewModel.nameResultData.observe(this) {
            if (collectPosition < templates.size) {
                adapter.notifyItemChanged(collectPosition, 0)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, which resumes the player after a pause.
        adapter.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes at launch with nothing paused, so adapter.resumePlayer runs only
        // after a real pause.
        if (skipFirstResume) {
            skipFirstResume = false
        } else {
            adapter.resumePlayer()
        }
    }
}
