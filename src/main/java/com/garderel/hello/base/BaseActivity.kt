/*
 * Base class for screens that fixes the order of setup and adds shared helpers. onCreate calls
 * beforeCreate before super, then redirectIfDebuggable, the light status bar,
 * setContentView(getContentView()), initViews and initData, and finally registers the activity in
 * ActivityStack; onDestroy removes it and closes the load dialog. The fields loadDialog and
 * isLoading are shared by showLoad, showLoadWithTimeout, dismissLoadDialog and cancelLoad, which
 * together decide when the loading dialog may close. Every dialog helper returns early once the
 * fragment manager's state is saved. The login screen is started through an activity result
 * launcher, and RESULT_OK is handed back to onActivityResultOk.
 */
package com.garderel.hello.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import app.AppUtils
import app.bridge.Operation
import app.bridge.OperationCallback
import app.util.ActivityStack
import com.garderel.hello.BaseApp
import com.garderel.hello.base.dialog.DimDialogFragment
import com.garderel.hello.base.dialog.ToastDialogFragment
import com.garderel.hello.bean.login.ErrorBean
import com.garderel.hello.ui.firing.FiringActivity
import com.garderel.hello.ui.login.LocalLoginActivity
import dialog.PermissionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description: 基础基类，非mvvm模式使用
 */
abstract class BaseActivity : AppCompatActivity() {

    /** loadDialog，通用 loading 样式 */
    private var loadDialog: DimDialogFragment? = null

    /**
     * This is the time in ms of the last click that isClickInterval accepted. Because it starts at
     * 0, the first call passes.
     */
    private var lastClickTime: Long = 0
    val appContext: Context by lazy { applicationContext }
    /**
     * This is created on first use and shared by the status bar, system bar and keyboard-hiding
     * code.
     */
    val insetsController: WindowInsetsControllerCompat by lazy {
        WindowCompat.getInsetsController(window, window.decorView)
    }
    /**
     * The value is read once, on first access, from the content view's root insets. It is null if
     * the view is not attached yet, and later inset changes are not seen because the lazy value
     * stays cached.
     */
    val contentInsets by lazy {
        ViewCompat.getRootWindowInsets(findViewById<View>(android.R.id.content))
    }

    /**
     * Only showLoadWithTimeout sets this and only cancelLoad clears it. While it is set, showLoad
     * also returns at once.
     */
    private var isLoading = false // 为 true 时 dismissLoadDialog 不关闭 load

    /**
     * 获取 ContentView
     */
    abstract fun getContentView(): View

    /**
     * 初始化数据
     */
    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * This runs before super.onCreate, so no saved state has been restored yet.
     */
    open fun beforeCreate() {}
    /**
     * When BaseApp.debugFlag is set, this starts FiringActivity as the root of a new, cleared task
     * and then kills the current process. The flag comes from BaseApp's companion, not from
     * AppGlobals.debug.
     */
    open fun redirectIfDebuggable() {
        if (BaseApp.debugFlag) {
            val intent = Intent(appContext, FiringActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            Process.killProcess(Process.myPid())
        }
    }

    open fun initViews() {}

    open fun onActivityResultOk() {}

    open fun setLightStatusBar() {
        insetsController.isAppearanceLightStatusBars = true
    }

    /**
     * getContentView runs before initViews and initData, so subclasses can find views in initViews
     * and fill them in initData. The activity joins ActivityStack only after all of these return.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        beforeCreate()
        super.onCreate(savedInstanceState)

        redirectIfDebuggable()
        setLightStatusBar()

        setContentView(getContentView())
        initViews()
        initData(savedInstanceState)
        ActivityStack.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.remove(this)
        // If showLoadWithTimeout still holds isLoading, this leaves the load dialog in place.
        dismissLoadDialog()
    }

    /**
     * The launcher is registered as a field initializer so it exists before the activity starts. A
     * RESULT_OK from the launched screen calls onActivityResultOk, and other results are ignored.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            onActivityResultOk()
        }
    }

    fun applyContentPadding() {
        // Content draws under the system bars, and only the bottom of the content frame is padded
        // by AppUtils.getInsetsBottom of the cached contentInsets. The padding is deferred with
        // post until the view's message queue runs.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val layout = findViewById<FrameLayout>(android.R.id.content)
        layout.post {
            layout.setPadding(0, 0, 0, AppUtils.getInsetsBottom(contentInsets))
        }
    }

    fun showSystemBars() {
        insetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    fun hideSystemBars() {
        // The bars come back briefly on a swipe, and decor fitting is turned off so content takes
        // the freed space.
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    fun getResColor(@ColorRes color: Int): Int = ContextCompat.getColor(appContext, color)

    /**
     * 判断权限
     * permission 权限
     * return true-表示没有改权限即没有通过; false-表示权限已开启
     */
    fun isPermissionDenied(permission: String) = ContextCompat.checkSelfPermission(
        appContext,
        permission
    ) == PackageManager.PERMISSION_DENIED

    /**
     * 设置权限弹窗
     */
    @JvmOverloads
    fun showAuthorizationDialog(
        drawable: Int,
        shield: Boolean = false
    ) {
        val fragmentManager = supportFragmentManager
        // Showing a fragment after state is saved would throw, so this returns without showing
        // anything.
        if (fragmentManager.isStateSaved) return
        val dialog = PermissionDialog()
        dialog.newInstance(drawable)
        if (shield) dialog.enableDelete()
        dialog.setListener(object : OperationCallback {
            override fun reportOperationEvent(operation: Operation) {
                super.reportOperationEvent(operation)
                // Determine opens this app's page in the system app-details settings. Any other
                // operation finishes this activity.
                when (operation) {
                    Operation.Determine -> {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        //下面这种方案是直接跳转到当前应用的设置界面。
                        val uri = Uri.fromParts("package", appContext.packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }

                    else -> finish()
                }
            }
        })
        dialog.show(fragmentManager, "denyAuthorizationDialog")
    }

    fun showErrorDialog(bean: ErrorBean) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.isStateSaved) return

        val toastDialog = ToastDialogFragment()
        // The dialog receives the error's type and text through its arguments, under the keys
        // "type" and "error".
        val bundle = Bundle()
        bundle.putString("type", bean.type)
        bundle.putString("error", bean.error)
        toastDialog.arguments = bundle
        toastDialog.show(fragmentManager, "toastDialog")
    }

    fun showErrorMessage(type: String, error: String) {
        showErrorDialog(ErrorBean(type, error))
    }

    /**
     * Load dialog with timeout. Pass `autodismiss = false` to disable auto dismiss.
     */
    fun showLoad(autodismiss: Boolean = true) {
        // This does nothing while a showLoadWithTimeout dialog is held. If a dialog already
        // exists, a second call neither shows another nor starts a new timer.
        if (isLoading) return
        if (loadDialog == null) {
            loadDialog = DimDialogFragment()
            val fragmentManager = supportFragmentManager
            if (fragmentManager.isStateSaved) return
            loadDialog?.show(fragmentManager, "LoadDialog")
            if (autodismiss) {
                // The timer waits 8000 ms off the main thread and then dismisses on Main. It
                // belongs to lifecycleScope, so it is cancelled if the activity is destroyed
                // first. It closes whatever load dialog exists when it fires.
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(8000)
                    withContext(Dispatchers.Main) {
                        dismissLoadDialog()
                    }
                }
            }
        }
    }

    fun showLoadWithTimeout() {
        // dismissLoadDialog returns early while this is true, so only cancelLoad closes this
        // dialog: at the latest after 8000 ms.
        isLoading = true
        // If a dialog already exists, only isLoading is set and no timeout is started.
        if (loadDialog == null) {
            loadDialog = DimDialogFragment()
            val fragmentManager = supportFragmentManager
            if (fragmentManager.isStateSaved) return
            loadDialog?.show(fragmentManager, "LoadDialog")
            // This calls cancelLoad rather than dismissLoadDialog, because the dismiss only goes
            // through once isLoading is cleared.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(8000)
                withContext(Dispatchers.Main) {
                    cancelLoad()
                }
            }
        }
    }

    /**
     * The fragment is removed through a transaction. When state is saved the removal is skipped,
     * but the reference is still dropped, so the next showLoad builds a new dialog. An
     * IllegalStateException is only printed.
     */
    fun dismissLoadDialog() {
        if (isLoading) return
        try {
            loadDialog?.let {
                it.onPause()
                val fragmentManager = supportFragmentManager
                if (!fragmentManager.isStateSaved) {
                    fragmentManager.beginTransaction().remove(it).commit()
                }
                loadDialog = null
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun cancelLoad() {
        // Clearing the hold first is the only way a dialog from showLoadWithTimeout can close.
        isLoading = false
        dismissLoadDialog()
    }

    /** 跳转活动，不携带数据 */
    fun startActivityByClass(cls: Class<*>) =
        startActivity(Intent(this, cls))

    /** 跳转活动，携带 Bundle 数据 */
    fun startActivityWithBundle(cls: Class<*>, bundle: Bundle) {
        val intent = Intent(this, cls)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun startLoginActivity() {
        val intent = Intent(this, LocalLoginActivity::class.java)
        // Launching through loginLauncher makes a RESULT_OK on return reach onActivityResultOk.
        loginLauncher.launch(intent)
    }

    /** Without a login token this opens the login screen and returns false. */
    fun checkLogin(): Boolean {
        // An empty AppUtils.deviceCode counts as not logged in.
        if (AppUtils.deviceCode.isNotEmpty()) return true
        startLoginActivity()
        return false
    }

    fun startWebActivity(cls: Class<*>, url: String) {
        val intent = Intent(this, cls)
        // The address travels as the string extra "url".
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * Hides the keyboard when the user taps outside the focused EditText.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only the start of a press is checked, against the focused EditText's global visible
        // rect. For example, a tap at (300, 900) outside a field spanning y 400–520 hides the
        // keyboard and clears focus.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                val x = event.x.toInt()
                val y = event.y.toInt()
                if (!outRect.contains(x, y)) {
                    insetsController.hide(WindowInsetsCompat.Type.ime())
                    v.clearFocus()
                }
            }
        }
        // The event is always passed on, so the tapped view still receives it.
        return super.dispatchTouchEvent(event)
    }

    /**
     * This accepts a click only if more than interval ms have passed since the last accepted one.
     * With 500 and the last accepted click at 1000 ms, a click at 1400 gives 400, which is false
     * and leaves the base unchanged. A click at 1600 gives 600, which is true and makes 1600 the
     * new base.
     */
    fun isClickInterval(interval: Int = 500): Boolean {
        if (System.currentTimeMillis() - lastClickTime > interval) {
            lastClickTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * 设置气泡消息
     * @param msg
     */
    fun showToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    fun showToastDialog(msg: String) {
        // The error dialog is reused with the type "toast".
        showErrorMessage("toast", msg)
    }
}
