package com.garderel.hello.ui.main

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import app.binding.ActivityMainBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.ui.main.fragment.CloudSpaceFragment
import com.garderel.hello.ui.main.fragment.HomeFragment
import com.garderel.hello.ui.main.fragment.MineFragment
import com.garderel.hello.ui.main.fragment.MyLiveFragment
import com.garderel.hello.ui.main.fragment.TemplateLibraryFragment
import com.garderel.hello.viewmodel.HomeViewModel

class MainActivity : BaseMVVMActivity<HomeViewModel>() {
    private lateinit var binding: ActivityMainBinding
    /**
     * LinkedHashSet keeps the order in which fragments arrived and ignores a fragment that is
     * reported twice.
     */
    private val fragments = LinkedHashSet<Fragment>()

    /**
     * Starting at 0 makes the first back press always fall outside the 2-second window.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Fragments are tagged with cls.toString(), so the lookup here and the tag given to add() must
     * use the same string. If no fragment has that tag, a new one is added; if one exists, it is
     * only touched when it is hidden, and otherwise nothing happens.
     */
    private fun showFragment(cls: Class<out Fragment>) {
        val fragment = supportFragmentManager.findFragmentByTag(cls.toString())
        if (fragment == null) {
            // If not exists
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true).apply {
                    // hide() runs on every fragment in the set, in the same transaction and before
                    // add(). The set holds only the fragments the view model has reported.
                    val iterator = fragments.iterator()
                    while (iterator.hasNext()) {
                        hide(iterator.next())
                    }
                    add(R.id.fragmentContainerView, cls, null, cls.toString())
                }.commitNow()
        } else if (fragment.isHidden) {
            // This is the same pass over the set as above, with show() applied to the existing
            // fragment instead of adding a new one.
            supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .apply {
                    val iterator = fragments.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        hide(next)
                    }
                    show(fragment)
                }.commitNow()
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getContentView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setLightStatusBar() {
        applyContentPadding()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Home is shown before the observer below is registered, so the set may still be empty for
        // this first call.
        showFragment(HomeFragment::class.java)
        viewModel.fragment.observe(this) { fragment ->
            fragments.add(fragment)
        }
        // The Home and Template tabs use the black_radio_group background; every other tab uses
        // white.
        binding.radioGroup.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_home -> {
                    showFragment(HomeFragment::class.java)
                    binding.radioGroup.setBackgroundColor(getResColor(R.color.black_radio_group))
                }

                R.id.rb_template -> {
                    showFragment(TemplateLibraryFragment::class.java)
                    binding.radioGroup.setBackgroundColor(getResColor(R.color.black_radio_group))
                }

                R.id.rb_live -> {
                    showFragment(MyLiveFragment::class.java)
                    binding.radioGroup.setBackgroundColor(getResColor(R.color.white))
                }

                R.id.rb_cloud_space -> {
                    showFragment(CloudSpaceFragment::class.java)
                    binding.radioGroup.setBackgroundColor(getResColor(R.color.white))
                }

                R.id.rb_personal_center -> {
                    showFragment(MineFragment::class.java)
                    binding.radioGroup.setBackgroundColor(getResColor(R.color.white))
                }
            }
        }
        // Checking rbTemplate fires the group listener only if its state changes. The direct
        // showFragment call also covers the case where the tab was already checked.
        viewModel.addTemplate.observe(this) {
            binding.rbTemplate.isChecked = true
            showFragment(TemplateLibraryFragment::class.java)
            binding.radioGroup.setBackgroundColor(getResColor(R.color.black_radio_group))
        }
        // A second back press within 2 seconds exits
        onBackPressedDispatcher.addCallback {
            // For example, a press 1500 ms after the last toast exits, but one 2500 ms after shows
            // the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // The timestamp is reset only when the toast is shown, so each exit needs two
                // presses close together.
                lastBackPressTime = System.currentTimeMillis()
                Toast.makeText(
                    applicationContext,
                    "再按一次退出程序",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                finish()
            }
        }
    }
}
