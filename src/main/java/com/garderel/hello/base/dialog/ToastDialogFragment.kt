/*
 * A short-lived message dialog that reads a type and a text from its arguments, picks an icon for
 * the type, shows the text and dismisses itself after a delay. Unlike its base, the user can
 * cancel it.
 */
package com.garderel.hello.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.binding.DialogToastBinding
import com.garderel.hello.R
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class ToastDialogFragment: BaseDialogFragment() {

    private lateinit var binding: DialogToastBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = DialogToastBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        isCancelable = true
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                dimAmount = 0f
            }
        }

        // Without arguments neither the icon nor the text is set, but the timed dismiss still
        // runs.
        arguments?.let { bundle ->
            val type = bundle.getString("type","")
            val error = bundle.getString("error","")
            // Any other type, including the empty default when the key is missing, falls through
            // to the failed icon; for example, "timeout" shows ic_network_failed.
            when(type) {
                "success" -> binding.ivImage.setImageResource(R.drawable.ic_network_success)
                "toast" -> {
                    binding.ivImage.visibility = View.GONE
                }
                "404" -> {
                    binding.ivImage.setImageResource(R.drawable.ic_network_error)
                }
                else -> {
                    binding.ivImage.setImageResource(R.drawable.ic_network_failed)
                }
            }
            // A missing "error" key shows an empty message.
            binding.tvMsg.text = error
        }
        // After 1500 ms, once the screen is resumed, this calls the dismiss override, which hides the
        // keyboard first. Since it runs in lifecycleScope, it stops if the fragment is destroyed sooner.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1500L)
            withResumed { dismiss() }
            // This cancels the coroutine's own scope once dismiss has been requested.
            cancel()
        }
    }
}
