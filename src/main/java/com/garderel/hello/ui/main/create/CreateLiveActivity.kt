/*
 * Lets the user create a live session of the type chosen in the swipe selector. Tapping the add
 * icon asks the view model to create it. When the view model reports the created id and name, they
 * are forwarded with that type to the content editor, and this screen closes.
 */
package com.garderel.hello.ui.main.create

import android.os.Bundle
import android.view.View
import app.binding.CreateLiveBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.ui.edit.EditContentActivity
import com.garderel.hello.viewmodel.CreateLiveViewModel

class CreateLiveActivity : BaseMVVMActivity<CreateLiveViewModel>() {


    private lateinit var binding: CreateLiveBinding

    /**
     * Assigns binding. initData reads binding's views, so it relies on this having run first.
     */
    override fun getContentView(): View {
        binding = CreateLiveBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(bundle: Bundle?) {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivAdd.setOnClickListener {
            viewModel.createLive(binding.swipeSelectView.liveType)
        }

        viewModel.getCreateLiveData().observe(this) { result ->
            val liveType = binding.swipeSelectView.liveType
            val bundle = Bundle()
            bundle.putString("liveId", result!!.liveId)
            bundle.putInt("liveType", liveType)
            bundle.putString("liveName", result.liveName)

            startActivityWithBundle(EditContentActivity::class.java, bundle)
            // Finishing after the editor starts means going back from the editor skips this
            // screen.
            finish()
        }
    }

    override fun setLightStatusBar() {
        window.statusBarColor = getResColor(R.color.black_background)
        insetsController.isAppearanceLightStatusBars = false
    }

    override fun getViewModelClass(): Class<CreateLiveViewModel> = CreateLiveViewModel::class.java

}
