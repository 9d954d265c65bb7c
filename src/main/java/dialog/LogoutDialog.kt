/*
 * Logs the user out from a confirmation dialog. On confirm it blanks the AppUtils identifiers and
 * removes the stored token and teamId. It then launches MainActivity, clears ViewModelCache and
 * finishes the activities in ActivityStack before dismissing. Cancel only dismisses.
 */
package dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppUtils
import app.binding.LogoutDialogBinding
import app.util.ActivityStack
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.garderel.hello.base.dialog.BaseDialogFragment
import com.garderel.hello.ui.main.MainActivity

class LogoutDialog : BaseDialogFragment() {

    private lateinit var binding: LogoutDialogBinding

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onLogoutClick(view: View) {
        AppUtils.deviceCode = ""
        AppUtils.appKey = ""
        AppUtils.userId = ""
        PreferencesHelper.edit().remove("token").remove("teamId").commit()
        // MainActivity is started before ActivityStack.finishAll, so a fresh screen has already
        // been requested when the existing ones are closed.
        startActivity(Intent(context, MainActivity::class.java))
        ViewModelCache.clear()
        ActivityStack.finishAll()
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return LogoutDialogBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun setupContent(contentView: View, savedInstanceState: Bundle?) {
        binding.tvCancel.setOnClickListener { onCancelClick(it) }
        binding.tvConfirm.setOnClickListener { onLogoutClick(it) }
    }
}
