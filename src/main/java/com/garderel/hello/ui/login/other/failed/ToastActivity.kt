/*
 * Shows a short status message with an icon chosen by the "type" extra, then closes itself after
 * 1.5 seconds.
 */
package com.garderel.hello.ui.login.other.failed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.DialogToastBinding
import com.garderel.hello.R
import com.garderel.hello.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ToastActivity : BaseActivity() {

    private lateinit var binding: DialogToastBinding

    override fun getContentView(): View {
        binding = DialogToastBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        val intent = intent
        if(intent != null) {
            val type = intent.getStringExtra("type")
            val error = intent.getStringExtra("error")
            // A null or unmatched type falls into else and shows the failed icon. "toast" hides
            // the image and shows only the text.
            when (type) {
                "success" -> {
                    binding.ivImage.setImageResource(R.drawable.ic_network_success)
                }
                "404" -> {
                    binding.ivImage.setImageResource(R.drawable.ic_network_error)
                }
                "toast" -> {
                    binding.ivImage.visibility = View.GONE
                }
                else -> {
                    binding.ivImage.setImageResource(R.drawable.ic_network_failed)
                }
            }
            // The text comes from the "error" extra even for "success". A missing extra gives
            // empty text.
            binding.tvMsg.text = error
        }
        // lifecycleScope is cancelled on destroy, so if the activity is closed earlier, finish is
        // not called again.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1500)
            finish()
            cancel()
        }
    }
}
