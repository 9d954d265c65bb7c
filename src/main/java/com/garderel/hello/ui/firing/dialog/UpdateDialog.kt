package com.garderel.hello.ui.firing.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.DialogVersionDetectionBinding
import app.bridge.Operation
import app.util.PreferencesHelper
import com.garderel.hello.base.dialog.BaseDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdateDialog : BaseDialogFragment() {

    private var version = ""
    private var downloadState = 1
    private lateinit var binding: DialogVersionDetectionBinding

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DialogVersionDetectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            version = it.getString("version", "")
            val versionName = it.getString("versionName", "")
            val description = it.getString("description", "")
            val isCoerce = it.getInt("isCoerce", 1)
            binding.tvCode.text = "v$version"
            binding.tvMsg.text = description
            // Compare both versions without their last segment
            val index1 = version.lastIndexOf(".")
            val index2 = versionName.lastIndexOf(".")
            if (version.subSequence(0, index1) == versionName.subSequence(0, index2)) {
                // A missing isCoerce counts as 1.
                if (isCoerce == 1) {
                    binding.tvNoUpgrade.visibility = View.GONE
                } else {
                    // INVISIBLE keeps the close icon's layout space, unlike GONE.
                    binding.ivClose.visibility = View.INVISIBLE
                }
            } else {
                binding.tvNoUpgrade.visibility = View.GONE
            }
        }
        binding.tvMsg.movementMethod = ScrollingMovementMethod.getInstance()
        binding.ivClose.setOnClickListener {
            dismiss()
            listener?.reportOperationEvent(Operation.Delete)
        }
        binding.tvUpdate.setOnClickListener {
            startProgressPolling()
            // Disabling the button in the same click handler stops a second click from launching
            // another polling loop.
            binding.tvUpdate.isEnabled = false
            binding.tvNoUpgrade.visibility = View.GONE
            listener?.reportOperationEvent(Operation.Update)
        }
        binding.tvNoUpgrade.setOnClickListener {
            PreferencesHelper.edit().putString("version", version).apply()
            dismiss()
            listener?.reportOperationEvent(Operation.Determine)
        }
    }

    // Cycles the dots of the downloading label every 500 ms
    private fun startProgressPolling() {
        // lifecycleScope cancels the loop when the fragment is destroyed. Label changes switch to
        // Main because views must only be touched on the UI thread.
        lifecycleScope.launch(Dispatchers.Default) {
            while (isActive) {
                withContext(Dispatchers.Main) {
                    when (downloadState) {
                        1 -> {
                            downloadState = 2
                            binding.tvUpdate.text = "下载中."
                        }
                        2 -> {
                            downloadState = 3
                            binding.tvUpdate.text = "下载中.."
                        }
                        else -> {
                            downloadState = 1
                            binding.tvUpdate.text = "下载中..."
                        }
                    }
                }
                delay(500)
            }
        }
    }
}
