/*
 * Base fragment that ties each fragment to its hosting BaseActivity and routes loading, toast and
 * insets requests to it, falling back to the activity window when the host is some other activity.
 * The host reference is set in onAttach and cleared in onDetach, so the host-only helpers do
 * nothing outside that span. Subclasses build the view through createContentView and may react in
 * onViewInflated and onLoginSuccess. The login result arrives through an activity-result launcher
 * that is registered when the fragment is constructed.
 */
package com.garderel.hello.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.ui.login.LocalLoginActivity
import dialog.PermissionDialog

/**
 * 封装的 Fragment 基类，用于项目中的 Fragment 扩展
 * 1. 建立 Fragment 和 宿主 Activity 的连接
 * 2. 添加登录回调处理
 * 3. 统一的权限检查、点击事件处理、Toast 提示等方法
 */
abstract class BaseFragment : Fragment() {

    /**
     * Null when the host is not a BaseActivity or the fragment is detached, so every use checks
     * for null first.
     */
    private var hostActivity: BaseActivity? = null

    /**
     * Holds the application context, set in onAttach; reading it before attach throws, and so do
     * requireAppContext, getColor and the launch helpers.
     */
    lateinit var appContext: Context

    fun requireAppContext(): Context = appContext

    /**
     * 登录操作回调，登录成功后执行 onLoginSuccess
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            // Any other result code, including a cancelled login, skips the callback.
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccess()
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
        if (context is BaseActivity) {
            // 获取 宿主 Activity 的指针，当 Fragment 销毁时可以被回收
            hostActivity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onViewInflated runs on the new root before onCreateView returns, so it comes before the
        // fragment's onViewCreated.
        return createContentView(inflater, container).also {
            // 为 Fragment 屏蔽底层触摸事件
            it.isClickable = true
            onViewInflated()
        }
    }

    open fun onViewInflated() {

    }

    /**
     * 用户点击登录操作后，登录成功需要回调该函数
     */
    open fun onLoginSuccess() {

    }

    /**
     * Resolved once on first access and then cached: the host's controller if there is one,
     * otherwise one built from the activity window. requireActivity throws if this is first read
     * while detached.
     */
    val windowInsetsController: WindowInsetsControllerCompat by lazy {
        hostActivity?.insetsController ?: WindowCompat.getInsetsController(
            requireActivity().window, requireActivity().window.decorView
        )
    }

    /**
     * Also computed once, so the insets seen at first access are kept even if the insets later
     * change. The value may be null when the content view is not yet attached.
     */
    val rootInsetsCompat: WindowInsetsCompat? by lazy {
        hostActivity?.contentInsets ?: ViewCompat.getRootWindowInsets(
            requireActivity().findViewById(
                android.R.id.content
            )
        )
    }

    /**
     * 判断指定的权限是否被拒绝
     */
    fun isPermissionDenied(permission: String) =
        ContextCompat.checkSelfPermission(appContext, permission) ==
                PackageManager.PERMISSION_DENIED

    /**
     * 关闭宿主 Activity 的加载框
     */
    fun dismissHostLoad() {
        if (hostActivity != null) {
            hostActivity!!.dismissLoadDialog()
        }
    }

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View

    /**
     * 从 Context 中获取颜色
     * @param id Int 颜色值资源 Id
     */
    fun getColor(id: Int) = ContextCompat.getColor(appContext, id)

    /**
     * Starts at 0, so the first call to isClickInterval always passes.
     */
    private var lastClickTime: Long = 0

    /**
     * 避免点击过快的监听，在必要需要防快速点击中间隔的地方使用
     * @param interval Int 时间间隔，单位为 milliseconds，默认 500
     * @return Boolean
     */
    fun isClickInterval(interval: Int = 500): Boolean {
        // Example with the default 500: after a passing call at t=600, a call at t=1000 gives 400,
        // which is not above 500. It returns false and leaves lastClickTime unchanged. A call at
        // t=1101 passes and resets the time.
        if (System.currentTimeMillis() - lastClickTime > interval) {
            lastClickTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * 显示需要权限提示窗
     */
    fun showDenyPermissionDialog(type: Int) {
        PermissionDialog().apply {
            newInstance(type)
            setListener(object : OperationCallback {
                // Any operation the dialog reports opens this app's system details settings page,
                // whichever operation it is.
                override fun reportOperationEvent(operation: Operation) {
                    super.reportOperationEvent(operation)
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    val uri = Uri.fromParts("package", this@BaseFragment.appContext.packageName, null)
                    intent.data = uri
                    this@BaseFragment.startActivity(intent)
                }
            })
            // Shown through the child fragment manager, so the dialog belongs to this fragment
            // rather than the activity.
            show(this@BaseFragment.childFragmentManager, "denyAuthorizationDialog")
        }
    }

    /**
     * 显示宿主 Activity 的加载框
     */
    fun showHostLoad() {
        hostActivity?.showLoad()
    }

    /**
     * 显示 Toast 提示消息
     */
    fun showToast(msg: String) {
        hostActivity?.showToastDialog(msg)
    }

    /**
     * 跳转至指定页面
     */
    fun launchActivity(cls: Class<*>) {
        startActivity(Intent(appContext, cls))
    }

    /**
     * 跳转至指定页面并携带 Bundle 参数
     */
    fun launchActivityWithExtras(cls: Class<*>, extras: Bundle) {
        val intent = Intent(appContext, cls)
        intent.putExtras(extras)
        startActivity(intent)
    }

    /**
     * 执行登录操作，登录成功后会执行 onLoginSuccess 回调
     */
    fun launchLogin() {
        // The result comes back to loginLauncher, which calls onLoginSuccess only on RESULT_OK.
        loginLauncher.launch(Intent(appContext, LocalLoginActivity::class.java))
    }

    /**
     * 跳转至指定页面并携带 url 参数
     */
    fun launchActivityWithUrl(cls: Class<*>, url: String) {
        val intent = Intent(appContext, cls)
        // The started activity reads the value under the key "url".
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun onDetach() {
        super.onDetach()
        // Dismisses the host's loading dialog before the reference is dropped; after this, the
        // host-only helpers do nothing.
        dismissHostLoad()
        hostActivity = null
    }
}
