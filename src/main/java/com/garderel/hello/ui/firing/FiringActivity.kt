/*
 * Startup screen that decides where the app goes at launch. On the first install it asks for
 * agreement to the user protocol, then checks for an app update, then restores the saved session
 * before opening MainActivity. An update downloads update.apk through DownloadManager into one
 * fixed file; mainHandler's callback then starts the install path. expectedCheckCode links the
 * update choice to installApk, which only hands the file to the installer when its MD5 matches
 * that code. The download receiver is registered at most once and is released in onDestroy
 * together with pending handler messages.
 */
package com.garderel.hello.ui.firing

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.AppGlobals
import app.AppUtils
import app.binding.FiringBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import app.files.AppFiles
import app.files.ExternalFiles
import app.util.PreferencesHelper
import com.garderel.hello.BaseApp
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.ui.main.fragment.install.DownloadReceiver
import com.garderel.hello.ui.firing.dialog.ProtocolDialog
import com.garderel.hello.ui.firing.dialog.UpdateDialog
import com.garderel.hello.viewmodel.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference

class FiringActivity : BaseMVVMActivity<LoginViewModel>() {
    /**
     * Lazy, so the system service is fetched only when the first update download is enqueued.
     */
    private val downloadManagerLazy = lazy {
        applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
    private val downloadManager: DownloadManager by downloadManagerLazy
    /**
     * Created and registered only when a download is first started; it stays null if the user
     * never chooses Update.
     */
    var downloadReceiver: DownloadReceiver? = null

    /**
     * One fixed name shared by the download destination, the MD5 checks and installApk, so all
     * three point at the same file.
     */
    val apkFileName = "update.apk"

    /**
     * Set when the user picks Update. installApk refuses to install while it is null, so no
     * install happens in this instance before that choice.
     */
    private var expectedCheckCode: String? = null

    override fun getContentView(): View =
        FiringBinding.inflate(layoutInflater).root

    /**
     * Instead of redirecting, this override only clears BaseApp.debugFlag.
     */
    override fun redirectIfDebuggable() {
        BaseApp.debugFlag = false
    }

    override fun initData(savedInstanceState: Bundle?) {
        val sp = PreferencesHelper.preferences

        // The default true makes fresh preferences show the dialog. The flag is cleared only on
        // Determine, so Delete closes the app and the dialog appears again on the next launch.
        if (sp.getBoolean("isFirstInstallation", true)) {
            val userAgreementDialog = ProtocolDialog()
            userAgreementDialog.listener = object : OperationCallback {
                override fun reportOperationEvent(operation: Operation) {
                    super.reportOperationEvent(operation)
                    when (operation) {
                        Operation.Determine -> {
                            sp.edit().putBoolean("isFirstInstallation", false).apply()
                            checkVersion()
                        }

                        Operation.Delete -> finish()

                        else -> {}
                    }
                }
            }
            userAgreementDialog.show(supportFragmentManager, "userAgreementDialog")
        } else {
            checkVersion()
        }
    }

    override fun beforeCreate() {
        super.beforeCreate()
        installSplashScreen()
    }

    override fun setLightStatusBar() {
        showSystemBars()
    }

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun onDestroy() {
        super.onDestroy()
        // The receiver exists only if a download was started. Removing the handler messages stops
        // a queued install message from running after the screen is gone.
        downloadReceiver?.let { unregisterReceiver(it) }
        mainHandler.removeCallbacksAndMessages(null)
    }

    // 清空已保存的登录信息并跳转首页
    private fun logoutAndGoToMain() {
        // The in-memory AppUtils values and the stored token and teamId are cleared together;
        // refresh_token is left in preferences. commit writes synchronously before MainActivity
        // starts.
        AppUtils.deviceCode = ""
        AppUtils.appKey = ""
        AppUtils.userId = ""
        PreferencesHelper.edit().remove("token")
            .remove("teamId")
            .commit()

        startActivityByClass(MainActivity::class.java)
        finish()
    }

    /**
     * The default 2000 ms delay keeps the splash visible before navigating. The update dialog's
     * Determine path passes 0 to navigate at once. Each call registers both observers again.
     */
    fun checkSession(delay: Long = 2000) {
        val sp = PreferencesHelper.preferences

        // 读取企业识别码，不为空时设置
        sp.getString("teamId", "")?.let {
            if (it.isNotEmpty()) AppUtils.appKey = it
        }
        // 读取保存的 Token
        val token = sp.getString("token", "")

        // A token made of a single space counts as no token.
        if (token.isNullOrEmpty() || token == " ") {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(delay)
                logoutAndGoToMain()
            }
        } else {
            AppUtils.deviceCode = token
            // AppUtils.deviceCode keeps the full stored token, while the login call gets it
            // without its first seven characters; for example, "abcdefgXYZ" becomes "XYZ".
            val accessToken = token.substring(7)
            viewModel.loginWithToken(accessToken)
        }

        // 结果为空时跳转首页，否则尝试刷新 Token
        viewModel.getFiringLiveData().observe(this) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(delay)
                if (null == it) {
                    logoutAndGoToMain()
                } else {
                    // 尝试刷新 Token
                    val refreshToken = sp.getString("refresh_token", "")
                    if (refreshToken.isNullOrEmpty()) {
                        // 没有有效的刷新令牌，退出登录
                        logoutAndGoToMain()
                    } else {
                        // 刷新令牌
                        viewModel.refreshToken(refreshToken)
                    }
                }
            }
        }

        // Any emission, whatever its value, counts as a successful login and leaves for
        // MainActivity.
        viewModel.getLoginLiveData().observe(this) {
            startActivityByClass(MainActivity::class.java)
            finish()
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires. Anything but RESULT_OK from the unknown-sources settings
     * screen closes the app.
     */
    private val installPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                installApk()
            } else {
                showToast("请先授予未知来源权限")
                finish()
            }
        }



    /**
     * A cancelled or failed installer result closes the activity; RESULT_OK leaves it open.
     */
    val installLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                finish()
            }
        }

    /**
     * Only Android O through Q check canRequestPackageInstalls here. R and later, and versions
     * below O, go straight to installApk.
     */
    private fun checkInstallPermission() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                installApk()
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                if (appContext.packageManager.canRequestPackageInstalls()) {
                    installApk()
                } else {
                    val uri = Uri.parse("package:${appContext.packageName}")
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                    installPermissionLauncher.launch(intent)
                }
            }

            else -> {
                installApk()
            }
        }
    }

    /**
     * A debug build skips the server check and goes straight to the session. The version observer
     * is still registered either way.
     */
    private fun checkVersion() {
        if (AppGlobals.debug) {
            checkSession()
        } else {
            viewModel.checkVersion()
        }

        viewModel.getVersionLiveData().observe(this) {
            // A null id means there is no update record, so the session check runs directly.
            if (it.id == null) {
                checkSession()
            } else {
                // 检测应用程序本地版本号
                val versionName =
                    packageManager.getPackageInfo(this.packageName, 0).versionName
                // This is a plain string inequality, not an ordering: a local 1.2.0 against a
                // server 1.1.0 still counts as different.
                if (versionName != it.version) {
                    val sp = PreferencesHelper.preferences
                    // If the stored "version" preference equals the server version, no dialog is
                    // shown and the session check runs.
                    if (sp.getString("version", "") == it.version) {
                        checkSession()
                    } else {
                        UpdateDialog().apply {
                            arguments =
                                bundleOf(
                                    "version" to it.version,
                                    "versionName" to versionName,
                                    "description" to it.description,
                                    "isCoerce" to it.isCoerce
                                )
                            listener = object : OperationCallback {
                                override fun reportOperationEvent(operation: Operation) {
                                    super.reportOperationEvent(operation)
                                    when (operation) {
                                        Operation.Update -> {
                                            // Stored before the file check so that installApk can
                                            // verify both a reused file and one downloaded later.
                                            expectedCheckCode = it.checkCode
                                            val file: File =
                                                ExternalFiles.getDownloadFileSafe(apkFileName)
                                            // An existing file whose MD5 matches the check code is
                                            // reused without downloading. A missing or mismatched
                                            // file starts a fresh download.
                                            if (file.exists()) {
                                                if (AppFiles.md5(file) == it.checkCode) {
                                                    checkInstallPermission()
                                                } else {
                                                    if (null == downloadReceiver) {
                                                        downloadReceiver =
                                                            DownloadReceiver(mainHandler)
                                                        val intentFilter = IntentFilter(
                                                            DownloadManager.ACTION_DOWNLOAD_COMPLETE
                                                        )
                                                        // From API 33 the export flag is passed explicitly;
                                                        // earlier versions use the two-argument overload.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                            registerReceiver(
                                                                downloadReceiver,
                                                                intentFilter,
                                                                RECEIVER_EXPORTED
                                                            )
                                                        } else {
                                                            registerReceiver(
                                                                downloadReceiver,
                                                                intentFilter
                                                            )
                                                        }
                                                    }
                                                    // The returned download id is not kept. Completion
                                                    // is only seen through the registered
                                                    // ACTION_DOWNLOAD_COMPLETE receiver.
                                                    downloadManager.enqueue(
                                                        createDownloadRequest(it.packetUrl)
                                                    )
                                                }
                                            } else {
                                                // This is the same one-time receiver setup as the
                                                // mismatch branch, used when no file exists yet.
                                                if (null == downloadReceiver) {
                                                    downloadReceiver =
                                                        DownloadReceiver(mainHandler)
                                                    val intentFilter = IntentFilter(
                                                        DownloadManager.ACTION_DOWNLOAD_COMPLETE
                                                    )
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                        registerReceiver(
                                                            downloadReceiver,
                                                            intentFilter,
                                                            RECEIVER_EXPORTED
                                                        )
                                                    } else {
                                                        registerReceiver(
                                                            downloadReceiver,
                                                            intentFilter
                                                        )
                                                    }
                                                }
                                                downloadManager.enqueue(
                                                    createDownloadRequest(it.packetUrl)
                                                )
                                            }
                                        }

                                        Operation.Delete -> finish()

                                        // Skipping the update goes to the session check with no
                                        // delay.
                                        Operation.Determine -> {
                                            checkSession(0)
                                        }

                                        else -> {}
                                    }
                                }
                            }

                            show(supportFragmentManager, "versionDetectionDialog")
                        }
                    }

                } else {
                    checkSession()
                }
            }
        }
    }

    /**
     * The destination is the File returned by ExternalFiles.deleteDownloadFile for update.apk,
     * which is the same name installApk later reads.
     */
    private fun createDownloadRequest(url: String): DownloadManager.Request {
        return DownloadManager.Request(Uri.parse(url)).apply {
            setTitle("下载")
            setDescription("正在进行版本更新.....")
            // Shows the notification during the download and keeps it after completion.
            setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
            setDestinationUri(Uri.fromFile(ExternalFiles.deleteDownloadFile(apkFileName)))
        }
    }

    /**
     * Does nothing at all when the file is missing, no check code was set, or the MD5 differs, so
     * a partial or wrong download is never offered to the installer.
     */
    private fun installApk() {
        val downloadedFile = ExternalFiles.getDownloadFileSafe(apkFileName)
        val checkCode = expectedCheckCode
        if (downloadedFile.exists() && checkCode != null &&
            AppFiles.md5(downloadedFile) == checkCode
        ) {
            val intent = Intent(Intent.ACTION_VIEW)
            // flags is assigned first and so replaces any earlier flags. The read grant is added
            // afterwards so the installer can open the content URI.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The authority must match a FileProvider declared with the package name plus
            // ".fileProvider", or getUriForFile throws.
            val apkUri = FileProvider.getUriForFile(
                appContext, appContext.packageName + ".fileProvider", downloadedFile
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            installLauncher.launch(intent)
        }
    }

    /**
     * Runs on the main looper, so checkInstallPermission and launcher calls happen on the UI
     * thread. The handler is given to DownloadReceiver when that is created.
     */
    val mainHandler = Handler(
        Looper.getMainLooper(),
        WeakReference(Handler.Callback {
            // Only messages with what 1 start the install path. Returning false also lets the
            // Handler's own handleMessage see the message.
            if (it.what == 1) {
                checkInstallPermission()
            }
            false
        }).get()
    )
}
