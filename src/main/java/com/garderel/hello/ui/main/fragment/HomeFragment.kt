/*
 * Runs the home screen: a banner carousel, a horizontal list of popular templates, a horizontal
 * list of recent lives, a notification ticker and an unread-notice badge, each filled by observing
 * LiveData on HomeViewModel. onViewCreated binds the fragment to the view model, starts
 * loadHomeData, then wires observers and click handlers, and last subscribes to string messages
 * that other screens post through ViewModelCache. Those messages, the view model's instruction
 * value, login success and the results of the two H5 launchers all lead back to the same reload
 * calls. Reloads of account data are skipped while AppUtils.deviceCode is empty, which
 * onCreateLiveClick also treats as not logged in.
 */
package com.garderel.hello.ui.main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.main.HotRecords
import com.garderel.hello.bean.main.home.LiveRecords
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.ui.h5.EmbeddedWebActivity
import com.garderel.hello.ui.h5.H5Activity
import com.garderel.hello.ui.main.adapter.HotRecordAdapter
import com.garderel.hello.ui.main.adapter.LiveRecordAdapter
import com.garderel.hello.ui.main.create.CreateLiveActivity
import com.garderel.hello.ui.main.fragment.home.TemplateDetailsActivity2
import com.garderel.hello.ui.main.fragment.tutorial.TutorialActivity
import com.garderel.hello.viewmodel.HomeViewModel
import app.AppGlobals
import app.AppUtils
import app.binding.FragmentHomeBinding
import recycler.SpaceItemDecoration
import app.json.JsonUtils

class HomeFragment : BaseViewModelFragment<HomeViewModel>() {

    /**
     * Assigned in createContentView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHomeBinding

    /**
     * Mirrors the latest memberStatus value delivered by the view model.
     */
    private var isMember: Boolean = false
    /**
     * Sent with each recent-live click; set only when onRecentItemClick finds a matching creator,
     * otherwise the value from an earlier click, or the initial empty string, goes out.
     */
    private var userAvatar: String? = ""
    private var userName: String? = ""

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is started. It refreshes only when the result is RESULT_OK, carries
     * isRefresh=true and deviceCode is non-empty.
     */
    private val personalLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.run {
                val isRefresh = getBooleanExtra("isRefresh", false)
                if (isRefresh) {
                    if (AppUtils.deviceCode.isNotEmpty()) {
                        // Sets the instruction before reloading. This value matches no branch of
                        // the instruction observer, so it adds no extra load.
                        viewModel.setInstruction("PersonalCenterRefresh")
                        viewModel.loadTeamDetails()
                        viewModel.loadHomeData()
                    }
                }
            }
        }
    }

    /**
     * Same gate as personalLauncher, but it reloads only the unread count, so the badge reflects
     * notices read on the H5 page.
     */
    private val noticeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.run {
                val isRefresh = getBooleanExtra("isRefresh", false)
                if (isRefresh) {
                    if (AppUtils.deviceCode.isNotEmpty()) {
                        viewModel.loadUnreadInform()
                    }
                }
            }
        }
    }

    /**
     * Called once from onViewCreated after loadHomeData has started. The observers it adds get the
     * latest value on attach, so data that arrived first is still shown.
     */
    private fun initViews() {
        binding.carouselPictures.setOnItemClickListener { _, position ->
            val item = binding.carouselPictures.getBanner(position)
            // The banner's linkUrl is opened in the embedded web screen.
            launchActivityWithUrl(EmbeddedWebActivity::class.java, item.linkUrl)
        }
        viewModel.banners.observe(viewLifecycleOwner) { data ->
            val images = data.data
            binding.carouselPictures.submitBanners(images)
        }

        binding.startCreatingView.setOnClickListener { view -> onCreateLiveClick(view) }

        observeLiveData()
        initPopularList()
        initRecentList()
        observeNotifications()
    }

    /**
     * An empty deviceCode sends the user to login. onLoginSuccess then reloads the home data.
     */
    private fun onCreateLiveClick(view: View) {
        if (AppUtils.deviceCode.isEmpty()) {
            launchLogin()
        } else {
            launchActivity(CreateLiveActivity::class.java)
        }
    }

    /**
     * Same instance given to popularAdapter's constructor. onPopularItemClick serializes this
     * list, not the item alone.
     */
    private val templateList: MutableList<HotRecords> = ArrayList()

    /**
     * Built lazily on first access, which happens in initPopularList; initListeners also resets
     * its selection.
     */
    private val popularAdapter: HotRecordAdapter by lazy {
        HotRecordAdapter(R.layout.item_popular, templateList)
    }

    /**
     * Passes the whole list as JSON plus the clicked index, so the details screen can page through
     * all templates. templateType is sent empty.
     */
    private fun onPopularItemClick(view: View, position: Int) {
        val json: String = JsonUtils.toJson(templateList)
        val bundle: Bundle = Bundle()
        bundle.putString("json", json)
        bundle.putInt("position", position)
        bundle.putString("templateType", "")
        val intent: Intent = Intent(requireAppContext(), TemplateDetailsActivity2::class.java)
        intent.putExtras(bundle)
        // Both shared-element names are tied to the same clicked view, so two transitions in the
        // target screen can start from it.
        val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(),
            Pair.create(view, resources.getString(R.string.transition_animation)),
            Pair.create(view, resources.getString(R.string.viewPager_animation)))
        ContextCompat.startActivity(requireActivity(), intent, optionsCompat.toBundle())
    }

    private fun initPopularList() {
        binding.rvPopular.adapter = popularAdapter
        binding.rvPopular.layoutManager = LinearLayoutManager(requireAppContext(),
            RecyclerView.HORIZONTAL, false)
        val dimension = resources.getDimension(R.dimen.dp10)
        binding.rvPopular.addItemDecoration(SpaceItemDecoration(dimension.toInt()))
        // Each emission replaces the adapter contents with the latest records.
        viewModel.hotList.observe(viewLifecycleOwner) { data ->
            val records = data.data.records
            popularAdapter.setNewData(records)
        }
        popularAdapter.setOnItemClickListener { view, position -> onPopularItemClick(view, position) }
    }

    /**
     * Ignores the tap when isClickInterval() returns false, which guards against repeated
     * launches.
     */
    private fun onRecentItemClick(recentlyList: List<LiveRecords>, view: View, position: Int) {
        if (!isClickInterval()) {
            return
        }
        // position indexes the list passed in from initRecentList, which must hold the same items
        // the adapter shows.
        val bean = recentlyList[position]
        // Only when the current user is not the creator, it takes the personnel entry whose userId
        // equals createUser. Example: createUser u1, current user u2, personnel [u3, u1] gives
        // u1's avatar and name. If the current user is the creator, nothing is updated.
        for (person in bean.liveProjectPersonnelVOS) {
            if (AppUtils.userId != bean.createUser &&
                bean.createUser == person.userId) {
                userAvatar = person.avatar
                userName = person.userName
                break
            }
        }
        val bundle = Bundle()
        bundle.putString("liveId", bean.id)
        bundle.putString("liveName", bean.liveName)
        bundle.putInt("liveType", bean.liveType)
        bundle.putString("userAvatar", userAvatar)
        bundle.putString("userName", userName)
        launchActivityWithExtras(EditContentActivity::class.java, bundle)
    }

    /**
     * recentlyList is local and given to the adapter's constructor. The click handler captures it
     * and reads from it, not from the adapter.
     */
    private fun initRecentList() {
        val recentlyList: ArrayList<LiveRecords> = ArrayList<LiveRecords>()
        val recentlyAdapter: LiveRecordAdapter = LiveRecordAdapter(R.layout.item_recently, recentlyList)
        binding.rvRecently.adapter = recentlyAdapter
        binding.rvRecently.layoutManager = LinearLayoutManager(requireAppContext(),
            RecyclerView.HORIZONTAL, false)
        val dimension = resources.getDimension(R.dimen.dp10)
        binding.rvRecently.addItemDecoration(SpaceItemDecoration(dimension.toInt()))
        (binding.rvRecently.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        viewModel.liveList.observe(viewLifecycleOwner) { data ->
            val records = data.data.records
            // No records swaps the list for the ivNoData placeholder; any records restore the
            // list.
            if (records.isEmpty()) {
                binding.ivNoData.visibility = View.VISIBLE
                binding.rvRecently.visibility = View.GONE
            } else {
                binding.ivNoData.visibility = View.GONE
                binding.rvRecently.visibility = View.VISIBLE
            }
            // Stores the server's total record count in AppUtils.versionCode before the adapter is
            // updated.
            AppUtils.versionCode = data.data.total
            recentlyAdapter.setNewData(records)
        }
        recentlyAdapter.setOnItemClickListener { view, position ->
            onRecentItemClick(recentlyList, view, position)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setFragment runs before any load is started.
        viewModel.setFragment(this)
        viewModel.loadHomeData()
        initViews()
        initListeners()
    }

    /**
     * Reloads home and team data, then posts LoginResult, which the instruction observer in
     * observeLiveData also reacts to.
     */
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        viewModel.loadHomeData()
        viewModel.loadTeamDetails()
        viewModel.setInstruction("LoginResult")
    }

    override fun getViewModelClass() = HomeViewModel::class.java

    /**
     * false asks for light status-bar icons; onHiddenChanged applies it again whenever the
     * fragment is shown.
     */
    override fun onViewInflated() {
        super.onViewInflated()
        windowInsetsController.isAppearanceLightStatusBars = false
    }

    private fun initListeners() {
        // getOrCreate may return null, and then no message listener is attached. The three
        // live-change messages reload the live list and clear the popular selection; teamIdRefresh
        // also reloads team details.
        ViewModelCache.getOrCreate("HomeFragment")?.run {
            observe(viewLifecycleOwner) { data ->
                when (data) {
                    "refreshLive", "updateLive", "activityUpdateLive" -> {
                        viewModel.loadLiveList()
                        popularAdapter.resetSelection()
                    }
                    "teamIdRefresh" -> {
                        viewModel.loadLiveList()
                        popularAdapter.resetSelection()
                        viewModel.loadTeamDetails()
                    }
                }
            }
        }

        binding.ivOpenMember.setOnClickListener { view -> onMemberClick(view) }
        binding.openTutorial.setOnClickListener { view -> onTutorialClick(view) }
        binding.ivTutorial.setOnClickListener { view -> onFeishuClick(view) }
        binding.ivTemplateLibrary.setOnClickListener { view -> onTemplateLibraryClick(view) }
    }

    private fun onMemberClick(view: View) {
        // Debug environment loads the H5 dev server, otherwise the bundled pages
        val url = if (AppGlobals.debug) {
            "http://192.168.101.102:8080/#/member"
        } else {
            "file:///android_asset/dist/index.html?number=1"
        }
        // The page's result comes back through personalLauncher, which may refresh team and home
        // data.
        val intent = Intent(requireAppContext(), H5Activity::class.java)
        intent.putExtra("url", url)
        personalLauncher.launch(intent)
    }

    private fun onTutorialClick(view: View) {
        launchActivity(TutorialActivity::class.java)
    }

    /**
     * Opens a fixed tutorial page in the embedded web screen.
     */
    private fun onFeishuClick(view: View) {
        launchActivityWithUrl(EmbeddedWebActivity::class.java,
            "https://wiki.example/tutorial")
    }

    private fun onTemplateLibraryClick(view: View) {
        // Only posts a value to the view model; this fragment starts no screen here.
        viewModel.setAddTemplate("TemplateLibrary")
    }

    private fun observeLiveData() {
        // On first open with a non-empty deviceCode, this and the loadHomeData in onViewCreated
        // load both sets of data.
        if (AppUtils.deviceCode.isNotEmpty()) {
            viewModel.loadTeamDetails()
        }

        viewModel.memberStatus.observe(viewLifecycleOwner) { b ->
            isMember = b
        }

        // A refresh message from the member H5 screen reloads team and home data, but only while
        // deviceCode is non-empty.
        ViewModelCache.getOrCreate("H5MemberActivity")?.run {
            observe(viewLifecycleOwner) { data ->
                if (data == "refresh") {
                    if (AppUtils.deviceCode.isNotEmpty()) {
                        viewModel.loadTeamDetails()
                        viewModel.loadHomeData()
                    }
                }
            }
        }

        // Only HomeFragment and LoginResult trigger a reload here; other instruction values are
        // ignored.
        viewModel.instruction.observe(viewLifecycleOwner) { instruction ->
            when (instruction) {
                "HomeFragment", "LoginResult" -> {
                    viewModel.loadHomeData()
                    viewModel.loadTeamDetails()
                }
            }
        }
    }

    private fun observeNotifications() {
        viewModel.notifications.observe(viewLifecycleOwner) { data ->
            val records = data.data.records
            // setData fits each title to the view's width, so it waits for the first layout
            binding.tsNotificationContent.doOnLayout { binding.tsNotificationContent.setData(records) }
        }
        // The count is always written to the badge, but a count of 0 hides it.
        viewModel.unreadInform.observe(viewLifecycleOwner) { inform ->
            binding.tvNotice.text = inform.data.toString()
            if (inform.data == 0) {
                binding.tvNotice.visibility = View.GONE
            } else {
                binding.tvNotice.visibility = View.VISIBLE
            }
        }

        binding.ivNotice.setOnClickListener { view -> onNoticeClick(view) }
    }

    /**
     * The debug build uses the development server; other builds use the bundled page. The result
     * comes back through noticeLauncher, which refreshes the unread count.
     */
    private fun onNoticeClick(view: View) {
        val url = if (AppGlobals.debug) {
            "http://192.168.101.102:8080/#/notice"
        } else {
            "file:///android_asset/dist/index.html?number=8"
        }
        val intent = Intent(requireAppContext(), H5Activity::class.java)
        intent.putExtra("url", url)
        noticeLauncher.launch(intent)
    }

    /**
     * Runs when a fragment transaction hides or shows this fragment. The status-bar setting is
     * applied again on show, since it may have been changed while the fragment was hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            windowInsetsController.isAppearanceLightStatusBars = false
        }
    }

}
