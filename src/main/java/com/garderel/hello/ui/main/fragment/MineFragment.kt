/*
 * Shows the signed-in user's personal center: login state, two membership cards and a team
 * switcher panel, plus entry points that open other screens. AppUtils.deviceCode being non-empty
 * is the logged-in test used throughout, and AppUtils.appKey holds the current team id. Data
 * arrives through HomeViewModel LiveData in a fixed chain: vipType fills memberTypes and only then
 * requests mine data, whose observer calls bindMineData to resolve labels from memberTypes and
 * memDurations. Choosing a team writes appKey, saves it, and posts "teamIdRefresh" on the shared
 * "HomeFragment" LiveData, which this fragment also observes to reload member types and so the
 * whole card chain.
 */
package com.garderel.hello.ui.main.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppGlobals
import app.AppUtils
import app.binding.PersonalCenterBinding
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.bumptech.glide.Glide
import com.garderel.hello.R
import com.garderel.hello.base.BaseViewModelFragment
import com.garderel.hello.bean.main.mine.MineData
import com.garderel.hello.bean.main.mine.TeamDataBean
import com.garderel.hello.bean.main.mine.TemplateTypeData
import com.garderel.hello.ui.h5.H5Activity
import com.garderel.hello.ui.main.adapter.TeamVipAdapter
import com.garderel.hello.ui.main.fragment.install.CustomerServiceActivity
import com.garderel.hello.ui.main.fragment.install.InstallActivity
import com.garderel.hello.ui.main.fragment.mine.AddPersonnelActivity
import com.garderel.hello.ui.main.fragment.mine.MyTeamActivity
import com.garderel.hello.viewmodel.HomeViewModel

/**
 * Relies on the base fragment for viewModel, the launch helpers, isClickInterval and
 * windowInsetsController.
 */
class MineFragment : BaseViewModelFragment<HomeViewModel>() {

    /**
     * Assigned in createContentView; every other method reads it, so none may run before the view
     * exists.
     */
    lateinit var binding: PersonalCenterBinding
    /**
     * Cached by bindMineData and passed to the equity page; stays empty until the first mine data
     * arrives.
     */
    private var phone: String = ""
    private var avatar: String = ""
    /**
     * Dictionary entries mapping a member type key to its display text, replaced whole on each
     * vipType emission.
     */
    private val memberTypes = mutableListOf<TemplateTypeData>()
    /**
     * Duration dictionary used for the second half of each card label; it is not chained to mine
     * data loading.
     */
    private val memDurations = mutableListOf<TemplateTypeData>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = PersonalCenterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setFragment(this)
        // 初始化团队列表
        setupTeamList()
        // 加载会员类型（如已登录）
        if (AppUtils.deviceCode.isNotEmpty()) {
            viewModel.loadMemberTypes()
        }
        // 注册 LiveData 观察者
        viewModel.vipType.observe(viewLifecycleOwner) { data ->
            memberTypes.clear()
            // Clearing first means a repeated emission replaces the list instead of appending
            // duplicates; a null value throws here.
            memberTypes.addAll(data!!)
            // Mine data is requested only after the type dictionary is in place, so bindMineData
            // can resolve the member type labels.
            viewModel.loadMineData()
        }
        // If durations arrive after mine data has been bound, the labels lack their duration part
        // until mine data is bound again.
        viewModel.memDuration.observe(viewLifecycleOwner) { durations ->
            memDurations.clear()
            memDurations.addAll(durations!!)
        }
        viewModel.mineData.observe(viewLifecycleOwner) { mineData ->
            bindMineData(
                mineData!!
            )
        }
        // Shared channel that this fragment both posts to and listens on; a null channel skips
        // registration, and values other than the two below are ignored.
        ViewModelCache.getOrCreate("HomeFragment")
            ?.observe(viewLifecycleOwner, Observer { instruction: Any? ->
                when (instruction) {
                    "teamIdRefresh" -> {
                        // Reloading member types triggers the vipType observer, which then reloads
                        // mine data and rebinds both cards.
                        viewModel.loadMemberTypes()
                    }

                    "exitTeam" -> {
                        viewModel.loadTeamList()
                    }
                }
            })
        // 绑定点击事件
        bindClickListeners()
    }

    /**
     * After login the types and team list are reloaded, so the cards and the panel switch from the
     * logged-out to the logged-in state.
     */
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        viewModel.loadMemberTypes()
        viewModel.loadTeamList()
        viewModel.setInstruction("LoginResult")
    }

    /**
     * Hidden flips when this fragment is shown or hidden in place, so reloading here refreshes
     * data each time the tab returns.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Light status bar appearance is turned off on each return, as this screen sets it
            // again whenever it becomes visible.
            windowInsetsController.isAppearanceLightStatusBars = false
            if (AppUtils.deviceCode.isNotEmpty()) {
                viewModel.loadMemberTypes()
                viewModel.loadTeamList()
            }
        }
    }

    override fun onViewInflated() {
        super.onViewInflated()
        windowInsetsController.isAppearanceLightStatusBars = false
    }

    /**
     * The three membership buttons open the same page and differ only in the memberType extra
     * passed.
     */
    private fun bindClickListeners() {
        binding.scrollMine.loginView.setOnClickListener { onLoginClick(it) }
        binding.scrollMine.tvOpenMember.setOnClickListener { onMemberClick(it) }
        binding.scrollMine.includeMineFunction.tvMyRights.setOnClickListener { onEquityClick(it) }
        binding.scrollMine.includeMineFunction.tvMyTeam.setOnClickListener { onMyTeamClick(it) }
        binding.scrollMine.includeMineFunction.tvProblemFeedback.setOnClickListener { onFeedbackClick(it) }
        binding.scrollMine.includeMineFunction.tvMyCustomer.setOnClickListener { onCustomerServiceClick(it) }
        binding.ivInstall.setOnClickListener { onInstallClick(it) }
        binding.scrollMine.includeNumeral.tvOpen.setOnClickListener { onMemberCardClick(it) }
        binding.scrollMine.includeVoice.tvOpen.setOnClickListener { onMemberYearlyClick(it) }
        binding.scrollMine.cbAccount.setOnClickListener { onTeamToggleClick(it) }
        binding.scrollMine.mask.setOnClickListener { onTeamCloseClick(it) }
        binding.scrollMine.ivTeamAdd.setOnClickListener { onAddPersonnelClick(it) }
    }

    /**
     * Visibility follows deviceCode at bind time; this runs only from bindMineData, so before mine
     * data arrives the layout defaults remain.
     */
    private fun updateLoggedInViews() {
        val isLoggedIn = AppUtils.deviceCode.isNotEmpty()
        if (isLoggedIn) {
            binding.scrollMine.loginView.setVisibility(View.GONE)
            binding.scrollMine.tvLogin.setVisibility(View.GONE)
            binding.scrollMine.tvTips.setVisibility(View.GONE)
            binding.scrollMine.tvNickname.setVisibility(View.VISIBLE)
            binding.scrollMine.cbAccount.setVisibility(View.VISIBLE)
            binding.scrollMine.ivTeamAdd.setVisibility(View.VISIBLE)
        } else {
            binding.scrollMine.loginView.setVisibility(View.VISIBLE)
            binding.scrollMine.tvLogin.setVisibility(View.VISIBLE)
            binding.scrollMine.tvTips.setVisibility(View.VISIBLE)
            binding.scrollMine.tvNickname.setVisibility(View.GONE)
            binding.scrollMine.cbAccount.setVisibility(View.GONE)
            binding.scrollMine.ivTeamAdd.setVisibility(View.GONE)
        }
    }

    fun onLoginClick(view: View) {
        // When isClickInterval returns false the tap is dropped; every handler below except
        // onTeamCloseClick starts the same way.
        if (!isClickInterval()) return
        launchLogin()
    }

    fun onMemberClick(view: View) {
        if (!isClickInterval()) return
        // Debug builds load a served page, release builds load the bundled asset page with a
        // number query.
        val url = if (AppGlobals.debug) "http://192.168.101.102:8080/#/member" else "file:///android_asset/dist/index.html?number=1"
        val intent = Intent(requireAppContext(), H5Activity::class.java).apply {
            putExtra("url", url)
            putExtra("memberType", "1")
        }
        // Going through activityLauncher lets the page hand back an isRefresh flag that reloads
        // this screen.
        activityLauncher.launch(intent)
    }

    fun onEquityClick(view: View) {
        if (!isClickInterval()) return
        // Logged-out users are sent to login instead of the page.
        if (AppUtils.deviceCode.isEmpty()) {
            launchLogin()
        } else {
            val url = if (AppGlobals.debug) "http://192.168.101.102:8080/#/equity" else "file:///android_asset/dist/index.html?number=4"
            val intent = Intent(requireAppContext(), H5Activity::class.java).apply {
                putExtra("url", url)
                // Phone and avatar come from the last bound mine data and are empty strings if
                // none has been bound.
                putExtra("account", phone)
                putExtra("avatar", avatar)
            }
            activityLauncher.launch(intent)
        }
    }

    fun onMyTeamClick(view: View) {
        if (!isClickInterval()) return
        if (AppUtils.deviceCode.isEmpty()) {
            launchLogin()
        } else {
            // The nickname is read back from the view, so it is whatever bindMineData last wrote
            // there.
            val name = binding.scrollMine.tvNickname.text.toString()
            val bundle = Bundle().apply { putString("name", name) }
            launchActivityWithExtras(MyTeamActivity::class.java, bundle)
        }
    }

    fun onFeedbackClick(view: View) {
        if (!isClickInterval()) return
        if (AppUtils.deviceCode.isEmpty()) {
            launchLogin()
        } else {
            val url = if (AppGlobals.debug) "http://192.168.101.155:8081/#/feedback" else "file:///android_asset/dist/index.html?number=6"
            // Launched without activityLauncher, so returning from feedback does not trigger the
            // refresh path.
            launchActivityWithUrl(H5Activity::class.java, url)
        }
    }

    fun onCustomerServiceClick(view: View?) {
        if (!isClickInterval()) return
        launchActivity(CustomerServiceActivity::class.java)
    }

    fun onInstallClick(view: View?) {
        if (!isClickInterval()) return
        launchActivity(InstallActivity::class.java)
    }

    fun onMemberCardClick(view: View) {
        if (!isClickInterval()) return
        val url = if (AppGlobals.debug) "http://192.168.101.102:8080/#/member" else "file:///android_asset/dist/index.html?number=1"
        val intent = Intent(requireAppContext(), H5Activity::class.java).apply {
            putExtra("url", url)
            putExtra("memberType", "1")
        }
        activityLauncher.launch(intent)
    }

    fun onMemberYearlyClick(view: View) {
        if (!isClickInterval()) return
        val url = if (AppGlobals.debug) "http://192.168.101.102:8080/#/member" else "file:///android_asset/dist/index.html?number=1"
        val intent = Intent(requireAppContext(), H5Activity::class.java).apply {
            // Same page as the other membership buttons, but with memberType "2" instead of "1".
            putExtra("url", url)
            putExtra("memberType", "2")
        }
        activityLauncher.launch(intent)
    }

    /**
     * Tapping the mask unchecks the account toggle and closes the panel; it is not debounced.
     */
    fun onTeamCloseClick(view: View) {
        binding.scrollMine.cbAccount.setChecked(false)
        hideTeamPanel()
    }

    fun onTeamToggleClick(view: View) {
        if (!isClickInterval()) return
        // Panel state is read from the list's visibility, with VISIBLE meaning open.
        var isShow = binding.scrollMine.rvTeam
            .getVisibility() == View.VISIBLE
        if (isShow) {
            hideTeamPanel()
            return
        }
        // List, mask and background are shown before the animation starts so the scale-in is
        // visible.
        binding.scrollMine.rvTeam.setVisibility(View.VISIBLE)
        binding.scrollMine.mask.setVisibility(View.VISIBLE)
        binding.scrollMine.mbvTeam.setVisibility(View.VISIBLE)
        // One Animation instance is started on both the list and the background, so they scale
        // together.
        val show = AnimationUtils.loadAnimation(
            requireAppContext(),
            R.anim.scale_in
        )
        binding.scrollMine.rvTeam.startAnimation(show)
        binding.scrollMine.mbvTeam.startAnimation(show)
    }

    /**
     * The mask is hidden when the animation starts so it stops covering the screen at once, while
     * the list and background stay visible until the scale-out finishes and then become INVISIBLE,
     * keeping their layout space.
     */
    fun hideTeamPanel() {
        val hide = AnimationUtils.loadAnimation(
            requireAppContext(),
            R.anim.scale_out
        )
        hide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                binding.scrollMine.mask.setVisibility(View.INVISIBLE)
            }

            override fun onAnimationEnd(animation: Animation) {
                binding.scrollMine.rvTeam.setVisibility(View.INVISIBLE)
                binding.scrollMine.mbvTeam.setVisibility(View.INVISIBLE)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding.scrollMine.rvTeam.startAnimation(hide)
        binding.scrollMine.mbvTeam.startAnimation(hide)
    }

    fun onAddPersonnelClick(view: View?) {
        if (!isClickInterval()) return
        launchActivity(AddPersonnelActivity::class.java)
    }

    fun setupTeamList() {
        // LiveData delivers its latest value when an observer becomes active, so a load finishing
        // before the observer below is registered still reaches it.
        if (AppUtils.deviceCode.isNotEmpty()) viewModel.loadTeamList()
        val teamData = mutableListOf<TeamDataBean>()
        val adapter = TeamVipAdapter(R.layout.item_mine_team, teamData)
        binding.scrollMine.rvTeam.adapter = adapter
        binding.scrollMine.rvTeam.layoutManager = LinearLayoutManager(requireAppContext())
        // Marks the first team whose id equals appKey as checked before handing the list to the
        // adapter; later matches are not checked.
        viewModel.teamList.observe(viewLifecycleOwner) { teams ->

            for (team in teams) {
                if (team.id == AppUtils.appKey) {
                    team.isCheck = true
                    break
                }
            }
            adapter.setNewData(teams)
        }

        // Switching teams, for example with the current team at index 0 and a tap on index 2: item
        // 0 is unchecked and redrawn, item 2 is checked and redrawn, appKey becomes item 2's id,
        // and that id is saved under "teamId".
        adapter.setOnItemClickListener { view: View?, position: Int ->
            val selectedTeam = teamData[position]
            if (selectedTeam.id != AppUtils.appKey) {
                var index = 0
                for (team in teamData) {
                    if (team.id == AppUtils.appKey) {
                        team.isCheck = (false)
                        adapter.notifyItemChanged(index)
                        break
                    }
                    ++index
                }
                teamData[position].isCheck = true
                adapter.notifyItemChanged(position)
                AppUtils.appKey = selectedTeam.id
                PreferencesHelper.edit().putString(
                    "teamId",
                    AppUtils.appKey
                ).apply()
                val liveData =
                    ViewModelCache.getOrCreate("HomeFragment")
                // postValue delivers on the main thread later; the observer registered in
                // onViewCreated then reloads member types and mine data for the new team.
                liveData?.postValue("teamIdRefresh")
                hideTeamPanel()
            } else {
                // Tapping the team that is already current only closes the panel.
                hideTeamPanel()
            }
        }
    }

    /**
     * Rebuilds every mine view from one MineData; it runs on each mine data emission, so every
     * branch sets both states of each view it touches.
     */
    fun bindMineData(data: MineData) {
        updateLoggedInViews()
        phone = data.phone
        avatar = data.avatar
        if (avatar.isNotEmpty()) {
            Glide.with(this)
                .load(avatar)
                .placeholder(R.drawable.ic_avatar)
                .into(binding.scrollMine.icAvatar)
        } else {
            binding.scrollMine.icAvatar.setImageResource(R.drawable.ic_avatar)
        }
        binding.scrollMine.tvNickname.text = data.name
        binding.scrollMine.cbAccount.text = data.teamNAme
        // Each label joins the type text and the duration text; for instance type text A and
        // duration text B give "AB" plus the suffix, and no match leaves just the suffix.
        var member = ""
        var vip = ""
        var member2 = ""
        var vip2 = ""
        for (type in memberTypes) {
            // Type keys are matched against the numeric type converted to a string; duration keys
            // are compared as strings directly.
            if (type.dictKey == data.menberType.toString()) member = type.dictValue
            if (type.dictKey == data.voiceMenberType.toString()) vip = type.dictValue
        }
        for (duration in memDurations) {
            if (duration.dictKey == data.memDuration) member2 = duration.dictValue
            if (duration.dictKey == data.voiceMemDuration) vip2 = duration.dictValue
        }
        val memberStr = "${member + member2}会员"
        val vipStr = "${vip + vip2}会员"
        binding.scrollMine.includeNumeral.tvLevel.text = memberStr
        binding.scrollMine.includeVoice.tvLevel.text = vipStr
        // The member section shows if either expiration time is non-empty, even when the other
        // card is in its not-opened state.
        if (data.expirationTime.isNotEmpty() || data.voiceExpirationTime.isNotEmpty()) {
            binding.scrollMine.tvOpenMember.setVisibility(View.GONE)
            binding.scrollMine.rlMineMember.setVisibility(View.VISIBLE)
            binding.scrollMine.includeNumeral.layout.setVisibility(View.VISIBLE)
            binding.scrollMine.includeVoice.container.setVisibility(View.VISIBLE)
        } else {
            binding.scrollMine.tvOpenMember.setVisibility(View.VISIBLE)
            binding.scrollMine.rlMineMember.setVisibility(View.GONE)
            binding.scrollMine.includeNumeral.layout.setVisibility(View.GONE)
            binding.scrollMine.includeVoice.container.setVisibility(View.GONE)
        }
        // A positive type means an active membership: the card gets the active colors and a renew
        // button, and type 2 picks the professional icon while other positive values use the plain
        // one.
        if (data.menberType > 0) {
            binding.scrollMine.includeNumeral.layout.setBackgroundResource(R.drawable.ic_orange_background)
            binding.scrollMine.includeNumeral.tvOpen.setBackgroundResource(R.drawable.white_rectangle_r16)
            val orangeColor = ContextCompat.getColor(
                requireAppContext(),
                R.color.orange
            )
            binding.scrollMine.includeNumeral.tvOpen.setText("续费")
            binding.scrollMine.includeNumeral.tvOpen.setTextColor(orangeColor)
            binding.scrollMine.includeNumeral.tvTitle.setTextColor(getColor(R.color.white))
            binding.scrollMine.includeNumeral.tvLevel.setVisibility(View.VISIBLE)
            binding.scrollMine.includeNumeral.tvTime.setVisibility(View.VISIBLE)
            binding.scrollMine.includeNumeral.tvNotOpened.setVisibility(View.GONE)
            binding.scrollMine.includeNumeral.tvDetails.setVisibility(View.GONE)
            if (data.menberType == 2) {
                val drawable =
                    ContextCompat.getDrawable(
                        requireAppContext(),
                        R.drawable.ic_red_diamond_professional
                    )
                if (drawable != null) {
                    // setCompoundDrawables draws with the drawable's own bounds, so without this
                    // call the icon would not appear.
                    drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight()
                    )
                    binding.scrollMine.includeNumeral.tvLevel
                        .setCompoundDrawables(drawable, null, null, null)
                }
            } else {
                val drawable =
                    ContextCompat.getDrawable(requireAppContext(), R.drawable.ic_red_diamond)
                if (drawable != null) {
                    drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight()
                    )
                    binding.scrollMine.includeNumeral.tvLevel
                        .setCompoundDrawables(drawable, null, null, null)
                }
            }
            // The first 10 characters of the expiry string are kept, e.g. a value in "yyyy-MM-dd
            // HH:mm:ss" form gives its date part, and isTimeReached picks the expired suffix in
            // grey or the plain suffix in white.
            if (AppUtils.isTimeReached(data.expirationTime)) {
                val date =
                    data.expirationTime.substring(0, 10) + "已到期"
                binding.scrollMine.includeNumeral.tvTime.setText(date)
                binding.scrollMine.includeNumeral.tvTime.setTextColor(getColor(R.color.text_grey4))
            } else {
                val date = data.expirationTime.substring(0, 10) + "到期"
                binding.scrollMine.includeNumeral.tvTime.setText(date)
                binding.scrollMine.includeNumeral.tvTime.setTextColor(getColor(R.color.white))
            }
        } else {
            // Zero or negative types show the not-opened state: grey background, an
            // open-membership button, with level and time hidden.
            binding.scrollMine.includeNumeral.layout.setBackgroundResource(R.drawable.ic_gray_background2)
            binding.scrollMine.includeNumeral.tvOpen.setBackgroundResource(R.drawable.gradient_yellow_rectangle_r16)
            val blackColor = ContextCompat.getColor(
                requireAppContext(),
                R.color.text_black3
            )
            binding.scrollMine.includeNumeral.tvOpen.setText("开通会员")
            binding.scrollMine.includeNumeral.tvOpen.setTextColor(blackColor)
            binding.scrollMine.includeNumeral.tvTitle.setTextColor(getColor(R.color.text_black2))
            binding.scrollMine.includeNumeral.tvLevel.setVisibility(View.GONE)
            binding.scrollMine.includeNumeral.tvTime.setVisibility(View.GONE)
            binding.scrollMine.includeNumeral.tvNotOpened.setVisibility(View.VISIBLE)
            binding.scrollMine.includeNumeral.tvDetails.setVisibility(View.VISIBLE)
        }
        // The voice card follows the same rules as the numeral card, using purple colors and its
        // own expiry time.
        if (data.voiceMenberType > 0) {
            binding.scrollMine.includeVoice.container.setBackgroundResource(R.drawable.ic_blue_background)
            binding.scrollMine.includeVoice.tvOpen.setBackgroundResource(R.drawable.white_rectangle_r16)
            val purpleColor = ContextCompat.getColor(
                requireAppContext(),
                R.color.purple
            )
            binding.scrollMine.includeVoice.tvOpen.setText("续费")
            binding.scrollMine.includeVoice.tvOpen.setTextColor(purpleColor)
            binding.scrollMine.includeVoice.tvTitle.setTextColor(getColor(R.color.purple))
            binding.scrollMine.includeVoice.tvLevel.setVisibility(View.VISIBLE)
            binding.scrollMine.includeVoice.tvTime.setVisibility(View.VISIBLE)
            binding.scrollMine.includeVoice.tvNotOpened.setVisibility(View.GONE)
            binding.scrollMine.includeVoice.tvDetails.setVisibility(View.GONE)
            if (data.voiceMenberType == 2) {
                val drawable =
                    ContextCompat.getDrawable(
                        requireAppContext(),
                        R.drawable.ic_purple_diamond_professional
                    )
                if (drawable != null) {
                    drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight()
                    )
                    binding.scrollMine.includeVoice.tvLevel
                        .setCompoundDrawables(drawable, null, null, null)
                }
            } else {
                val drawable =
                    ContextCompat.getDrawable(requireAppContext(), R.drawable.ic_purple_diamond2)
                if (drawable != null) {
                    drawable.setBounds(
                        0,
                        0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight()
                    )
                    binding.scrollMine.includeVoice.tvLevel
                        .setCompoundDrawables(drawable, null, null, null)
                }
            }
            if (AppUtils.isTimeReached(data.voiceExpirationTime)) {
                val date =
                    data.voiceExpirationTime.substring(0, 10) + "已到期"
                binding.scrollMine.includeVoice.tvTime.setText(date)
                binding.scrollMine.includeVoice.tvTime.setTextColor(getColor(R.color.text_grey4))
            } else {
                val date = data.voiceExpirationTime.substring(0, 10) + "到期"
                binding.scrollMine.includeVoice.tvTime.setText(date)
                binding.scrollMine.includeVoice.tvTime.setTextColor(getColor(R.color.white))
            }
        } else {
            binding.scrollMine.includeVoice.container.setBackgroundResource(R.drawable.ic_gray_background)
            binding.scrollMine.includeVoice.tvOpen.setBackgroundResource(R.drawable.gradient_yellow_rectangle_r16)
            val blackColor = ContextCompat.getColor(
                requireAppContext(),
                R.color.text_black3
            )
            binding.scrollMine.includeVoice.tvOpen.setText("开通会员")
            binding.scrollMine.includeVoice.tvOpen.setTextColor(blackColor)
            binding.scrollMine.includeVoice.tvTitle.setTextColor(getColor(R.color.text_black2))
            binding.scrollMine.includeVoice.tvLevel.setVisibility(View.GONE)
            binding.scrollMine.includeVoice.tvTime.setVisibility(View.GONE)
            binding.scrollMine.includeVoice.tvNotOpened.setVisibility(View.VISIBLE)
            binding.scrollMine.includeVoice.tvDetails.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, which the Activity Result API requires.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            data?.let {
                val isRefresh =
                    data.getBooleanExtra("isRefresh", false)
                // A refresh needs RESULT_OK, the isRefresh extra set, and a logged-in user; it
                // reloads types and teams and passes "HomeFragment" to setInstruction.
                if (isRefresh && AppUtils.deviceCode.isNotEmpty()) {
                    viewModel.loadMemberTypes()
                    viewModel.loadTeamList()
                    viewModel.setInstruction("HomeFragment")
                }
            }
        }
    }
}
