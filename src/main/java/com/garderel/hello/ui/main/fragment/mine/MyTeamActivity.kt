/*
 * Shows the user's current team in a header and every other team they belong to in a list, and
 * lets them leave a team. initTeamList reads the nickname from the intent, loads the teams and, on
 * each emission, sends the team whose id equals AppUtils.appKey to bindTeamInfo and puts the rest
 * into the adapter's list, while remembering the last owned team in teamId. Leaving from the
 * header sends type 1 with appKey, and leaving from a row sends type 2 with that row's id; both go
 * through requestTeamAction. The result observer may switch appKey to teamId, notifies the
 * HomeFragment cache entry and reloads the teams.
 */
package com.garderel.hello.ui.main.fragment.mine

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.AppUtils
import app.binding.MyTeamBinding
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.main.mine.TeamDataBean
import com.garderel.hello.ui.main.adapter.TeamManageAdapter
import com.garderel.hello.viewmodel.TeamViewModel

class MyTeamActivity : BaseMVVMActivity<TeamViewModel>() {

    private lateinit var binding: MyTeamBinding
    /**
     * Holds the nickname from the "name" extra, not a team's name; it is shown in the header and
     * passed to the adapter.
     */
    private var teamName = ""
    /**
     * Not cleared between emissions, so it stays empty until an owned team is seen and keeps its
     * old value if a later list has none.
     */
    private var teamId = ""

    /**
     * The type is passed to logoutTeam unchanged: 1 comes from the header's current team and 2
     * from a list row.
     */
    fun requestTeamAction(id: String, name: String, type: Int) {
        viewModel.logoutTeam(id, name, type)
    }

    override fun getContentView(): View {
        binding = MyTeamBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getViewModelClass(): Class<TeamViewModel> {
        return TeamViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        initTeamList()
        binding.tvBack.setOnClickListener { finish() }
        binding.include.tvExitTeam.setOnClickListener {
            // The header always shows the current team, so its id is AppUtils.appKey rather than a
            // field read from a bean.
            requestTeamAction(AppUtils.appKey, binding.include.tvTeamName.text.toString(), 1)
        }
        // A result of 1 switches the app to the last owned team seen in getTeamList() and persists
        // it under "teamId". Any other result only posts "exitTeam". Both paths reload the team list.
        viewModel.getTeamActionResult().observe(this@MyTeamActivity) {
            if (it == 1) {
                AppUtils.appKey = teamId
                PreferencesHelper.edit().putString("teamId", AppUtils.appKey).apply()


                // Both keys go to the same cache entry; the safe call skips posting when
                // getOrCreate returns null.
                ViewModelCache.getOrCreate("HomeFragment")?.postValue("teamIdRefresh")
                ViewModelCache.getOrCreate("HomeFragment")?.postValue("exitTeam")

            } else {
                ViewModelCache.getOrCreate("HomeFragment")?.postValue("exitTeam")
            }
            viewModel.loadUserTeam()
        }
    }

    private fun initTeamList() {
        // A missing intent or missing extras leave teamName empty and the header name untouched.
        if (intent != null) {
            if (intent.extras != null) {
                teamName = intent.extras!!.getString("name", "")
                binding.include.tvName.text = teamName
            }
        }
        viewModel.loadUserTeam()


        // The adapter keeps this same list instance, so the observer edits it in place and then
        // calls notifyDataSetChanged instead of handing over a new list.
        val teamList = arrayListOf<TeamDataBean>()
        val teamAdapter = TeamManageAdapter(R.layout.item_my_team, teamList)
        binding.recyclerView.adapter = teamAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(appContext)
        teamAdapter.setNickName(teamName)
        viewModel.getTeamList().observe(this@MyTeamActivity) {
            // Cleared on every emission so that a reload replaces the rows instead of appending to
            // them.
            teamList.clear()
            (it as List<TeamDataBean>).forEach { temp ->
                if (temp.id == AppUtils.appKey) {
                    // Example: with appKey "A" and teams A, B and C, A fills the header while B
                    // and C become rows 0 and 1.
                    bindTeamInfo(temp)
                } else {
                    teamList.add(temp)
                }
                // Checked for the current team too, so an owned header team or an owned list row
                // can set teamId, and the last one in the list wins.
                if (temp.teamOwner) {
                    teamId = temp.id
                }
            }
            teamAdapter.notifyDataSetChanged()
        }
        teamAdapter.addChildClickViewIds(R.id.tv_exit_team)
        // position indexes teamList, which excludes the current team, so it matches the visible
        // rows.
        teamAdapter.setOnItemChildClickListener { _, _, position ->
            teamList[position].apply {
                // Inside apply, id and teamName resolve to this row's TeamDataBean fields, not to
                // the activity's teamName field.
                requestTeamAction(id, teamName, 2)
            }
        }
    }

    /**
     * Owners cannot leave from the header because the exit button is greyed and disabled, while
     * members get it enabled in black. Both branches set every view they touch, so rebinding after
     * a role change fully resets them.
     */
    fun bindTeamInfo(temp: TeamDataBean) {
        binding.include.tvTeamName.setText(temp.teamName)
        if (temp.teamOwner) {
            binding.include.tvAuthority.text = "管理员"
            binding.include.tvExitTeam.setTextColor(getResColor(R.color.text_grey8))
            binding.include.tvExitTeam.isEnabled = false
        } else {
            binding.include.tvAuthority.text = "成员"
            binding.include.tvExitTeam.setTextColor(getResColor(R.color.black))
            binding.include.tvExitTeam.isEnabled = true
        }


        // "0" and any unknown value get the grey "未开通" style; "1" and "2" get red backgrounds with
        // different icons.
        when (temp.menberType) {
            "0" -> {
                binding.include.tvVideo.text = "未开通"
                binding.include.llVideo.setBackgroundResource(R.drawable.grey_rounded_r4)
                binding.include.ivVideoImage.setImageResource(R.drawable.ic_mine_red_grey)
            }

            "1" -> {
                binding.include.tvVideo.text = "高级"
                binding.include.llVideo.setBackgroundResource(R.drawable.red_rounded_r4)
                binding.include.ivVideoImage.setImageResource(R.drawable.ic_mine_red_diamond2)
            }

            "2" -> {
                binding.include.tvVideo.text = "专业"
                binding.include.llVideo.setBackgroundResource(R.drawable.red_rounded_r4)
                binding.include.ivVideoImage.setImageResource(R.drawable.ic_mine_red_professional)
            }

            else -> {
                binding.include.tvVideo.text = "未开通"
                binding.include.llVideo.setBackgroundResource(R.drawable.grey_rounded_r4)
                binding.include.ivVideoImage.setImageResource(R.drawable.ic_mine_red_grey)
            }
        }

        // Mirrors the video mapping, but the opened tiers use the purple background and purple
        // icons.
        when (temp.voiceMenberType) {
            "0" -> {
                binding.include.tvVoice.text = "未开通"
                binding.include.llVoice.setBackgroundResource(R.drawable.grey_rounded_r4)
                binding.include.ivVoiceImage.setImageResource(R.drawable.ic_mine_purple_grey)
            }

            "1" -> {
                binding.include.tvVoice.text = "高级"
                binding.include.llVoice.setBackgroundResource(R.drawable.purple_rounded_r4)
                binding.include.ivVoiceImage.setImageResource(R.drawable.ic_mine_purple_diamond)
            }

            "2" -> {
                binding.include.tvVoice.text = "专业"
                binding.include.llVoice.setBackgroundResource(R.drawable.purple_rounded_r4)
                binding.include.ivVoiceImage.setImageResource(R.drawable.ic_mine_purple_professional)
            }

            else -> {
                binding.include.tvVoice.text = "未开通"
                binding.include.llVoice.setBackgroundResource(R.drawable.grey_rounded_r4)
                binding.include.ivVoiceImage.setImageResource(R.drawable.ic_mine_purple_grey)
            }
        }
    }

}
