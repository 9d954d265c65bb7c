/*
 * Shows one of three material-list fragments in R.id.fragmentContainerView and switches between
 * them when the radio group's checked tab changes. The view model's fragmentData stream fills the
 * fragments set. showFragment removes every fragment in that set before it adds or reattaches the
 * requested one. Launch extras are bundled into a MyMaterialsBean for the view model, and the
 * local tab is shown first.
 */
package com.garderel.hello.ui.materials

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.binding.ActivityMaterialsBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.materials.MyMaterialsBean
import com.garderel.hello.viewmodel.MaterialViewModel
import fragments.LocalMaterialsFragment
import fragments.PersonalSpaceFragment
import fragments.TeamSharingFragment

class MyMaterialsActivity : BaseMVVMActivity<MaterialViewModel>() {

    /**
     * Set in getContentView; because it is lateinit, any read before that call throws.
     */
    private lateinit var binding: ActivityMaterialsBinding

    /**
     * Every fragment in this set is removed on each switch that adds or reattaches a fragment, and
     * nothing is ever taken out of the set.
     */
    private val fragments = mutableSetOf<Fragment>()


    /**
     * The tag is c.toString(), e.g. "class fragments.TeamSharingFragment", so each class maps to
     * one tagged instance. A missing fragment is created from its class, and a detached one is
     * reattached. A fragment that is found and attached gets no transaction.
     */
    private fun showFragment(c: Class<out Fragment>) {
        var toHide: Fragment? = null

        val toShow = supportFragmentManager.findFragmentByTag(c.toString())

        if (toShow == null) {
            supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                fragments.forEach { toHide = it; remove(toHide!!) }
            }
                .add(R.id.fragmentContainerView, c, null, c.toString() )
                .commit()
        } else if (toShow.isDetached) {
            supportFragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                fragments.forEach { toHide = it; remove(toHide!!) }
            }
                .attach(toShow)
                .commit()
        }
    }

    override fun getContentView(): View {
        binding = ActivityMaterialsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setLightStatusBar() {
        window.statusBarColor = getResColor(R.color.black_background)
        insetsController.isAppearanceLightStatusBars = false
    }

    override fun initData(savedInstanceState: Bundle?) {

        // This runs before the observer and the extras are set up, but commit() only schedules the
        // transaction, so the fragment is not added inside this call.
        showFragment(LocalMaterialsFragment::class.java)

        viewModel.fragmentData.observe(this) {
            fragments.add(it)
        }

        // With no extras at all, setMaterials is never called. Missing keys fall back to empty
        // ids, coverageType 2 and sceneSize -1.
        intent.extras?.run {
            val liveId = getString("liveId", "")
            val sceneId = getString("sceneId", "")
            val programId = getString("programId", "")
            val coverageType = getInt("coverageType", 2)
            val sceneSize = getInt("sceneSize", -1)

            viewModel.setMaterials(MyMaterialsBean(liveId, sceneId, programId, coverageType, sceneSize))
        }

        binding.apply {
            ivBack.setOnClickListener(this@MyMaterialsActivity::onBackClick)
            radioGroup.setOnCheckedChangeListener(this@MyMaterialsActivity::onTabChanged)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Any other checked id leaves the shown fragment unchanged.
     */
    private fun onTabChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_local -> {
                showFragment(LocalMaterialsFragment::class.java)
            }
            R.id.rb_personal_space -> {
                showFragment(PersonalSpaceFragment::class.java)
            }
            R.id.rb_team_sharing -> {
                showFragment(TeamSharingFragment::class.java)
            }
        }
    }

    override fun getViewModelClass(): Class<MaterialViewModel> {
        return MaterialViewModel::class.java
    }
}
