/*
 * Shows the user's teams and lets them switch the active team. On start it requests the list, and
 * the observer marks the entry whose id equals AppUtils.appKey as checked before handing the list
 * to the adapter. Tapping a different team moves the check mark and stores the new id in
 * AppUtils.appKey and the "teamId" preference. It then posts "teamIdRefresh" to the LiveData
 * cached under "HomeFragment" so that screen reloads.
 */
package com.garderel.hello.ui.main.fragment.install

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garderel.hello.R
import app.AppUtils
import app.binding.ActivityTeamBinding
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.main.mine.TeamDataBean
import com.garderel.hello.ui.main.adapter.TeamAdapter
import com.garderel.hello.viewmodel.TeamViewModel

class TeamActivity : BaseMVVMActivity<TeamViewModel>() {

    private lateinit var binding : ActivityTeamBinding

    override fun getViewModelClass(): Class<TeamViewModel> {
        return TeamViewModel::class.java
    }

    override fun getContentView(): View {
        binding = ActivityTeamBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadUserTeam()
        // First access to the lazy adapter creates it here.
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(appContext)
        binding.tvBack.setOnClickListener {
            finish()
        }

        adapter.setOnItemClickListener { view, position ->
            val list = adapter.data
            val id = list[position].id
            // Tapping the team that is already active does nothing.
            if(id != AppUtils.appKey){
                // index counts positions until the previously active team is found, so only that
                // row is redrawn; if no item matches appKey, nothing is unchecked.
                var index = 0
                for(bean in list){
                    if(bean.id == AppUtils.appKey){
                        bean.isCheck = false
                        adapter.notifyItemChanged(index)
                        break
                    }
                    index++
                }
                list[position].isCheck = true
                adapter.notifyItemChanged(position)
                // appKey changes only after the loop, because the loop searches for the old key.
                AppUtils.appKey = id
                PreferencesHelper.edit().putString("teamId", AppUtils.appKey).apply()
                // With ?. the refresh is skipped when getOrCreate returns null.
                ViewModelCache.getOrCreate("HomeFragment")?.postValue("teamIdRefresh")
            }

        }
        viewModel.getTeamList().observe(this){
            for(i in it as List<TeamDataBean>){
                // Only the first matching id is checked, because the loop breaks there.
                if(i.id == AppUtils.appKey){
                    i.isCheck = true
                    break
                }
            }
            adapter.setNewData(it)
        }
    }


    /**
     * Starts with an empty list, and the items arrive through getTeamList().
     */
    private val adapter by lazy {
        val array = ArrayList<TeamDataBean>()
        TeamAdapter(R.layout.item_team,array)
    }


}
