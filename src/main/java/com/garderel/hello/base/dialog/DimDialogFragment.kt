/*
 * A loading dialog that inflates LoadDialogBinding and leaves the screen behind it undimmed; it
 * keeps the base class's setting that it cannot be cancelled.
 */
package com.garderel.hello.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.LoadDialogBinding

class DimDialogFragment: BaseDialogFragment() {
    private lateinit var binding: LoadDialogBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = LoadDialogBinding.inflate(inflater, container, false);
        return binding.root
    }

    override fun setupContent(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                dimAmount = 0f
            }
        }

    }
}
