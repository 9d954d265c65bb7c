/*
 * Shows the app's version and links, and runs an in-app update. A click asks VersionViewModel for
 * the latest version, and the observer opens an UpdateDialog when that version differs from the
 * installed versionName. Choosing update either reuses a downloaded APK whose MD5 matches the
 * version's checkCode, or enqueues a DownloadManager download and registers a completion receiver
 * that reaches checkInstallPermission through the main-thread handler. Installing may first pass
 * through the unknown-sources settings screen, and installApk checks the checksum again before
 * launching the installer. The updateIdle flag blocks overlapping checks and is reset on each path
 * that ends the flow.
 */
package com.garderel.hello.ui.main.fragment.install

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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.firing.VersionBean
import com.garderel.hello.ui.firing.dialog.UpdateDialog
import com.garderel.hello.ui.h5.EmbeddedWebActivity
import com.garderel.hello.ui.h5.WebPageActivity
import com.garderel.hello.viewmodel.VersionViewModel
import app.AppGlobals
import app.binding.ActivityAboutBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import app.files.AppFiles
import app.files.ExternalFiles
import java.io.File

/**
 * 关于界面
 */
class AboutActivity : BaseMVVMActivity<VersionViewModel>() {

    private lateinit var binding: ActivityAboutBinding
    private val apkName: String = "update.apk"
    /**
     * False from a check click until the flow ends by no version, same version, dialog dismissal,
     * denied permission or installer launch; while false, clicks only show a toast.
     */
    private var updateIdle: Boolean = true
    /**
     * Registered on the first download and kept for the activity's lifetime; onDestroy unregisters
     * it.
     */
    private var receiver: DownloadReceiver? = null
    private var dialog: UpdateDialog? = null
    /**
     * Set when update is chosen in the dialog; installApk compares the file's MD5 with its
     * checkCode, so it must be set before any install path runs.
     */
    private var pendingVersion: VersionBean? = null

    /**
     * Only RESULT_OK from the unknown-sources settings screen retries the install; any other
     * result resets updateIdle and removes the dialog.
     */
    private val unknownSourcesLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            installApk()
        } else {
            showToastDialog("请先授予未知来源权限")

            updateIdle = true
            dialog?.let {
                it.onPause()
                supportFragmentManager.beginTransaction().remove(it).commit()
                dialog = null
            }
        }
    }

    /**
     * Any installer result other than RESULT_OK removes the dialog; updateIdle was already reset
     * in installApk before launching.
     */
    private val installLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            dialog?.let {
                it.onPause()
                supportFragmentManager.beginTransaction().remove(it).commit()
                dialog = null
            }
        }
    }

    /**
     * Lazy, so the system service is looked up only when a download starts.
     */
    private val downloadManager: DownloadManager by lazy {
        applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    /**
     * Only messages whose what is 1 trigger the permission check; returning false lets the message
     * still reach the Handler's own handleMessage.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) {
        if (it.what == 1) {
            checkInstallPermission()
        }
        return@Handler false
    }

    /**
     * 获取延迟加载的版本名称
     */
    private val versionName: String? by lazy {
        // The result is compared as a plain string with the server version, so any difference, not
        // only a newer version, shows the update dialog.
        packageManager.getPackageInfo(packageName, 0).versionName
    }

    /**
     * Bound to one VersionBean, so each dialog acts on the version it was created for.
     */
    private inner class DialogOperationListener(private val bean: VersionBean) : OperationCallback {

        override fun reportOperationEvent(operation: Operation) {
            super.reportOperationEvent(operation)
            if (operation == Operation.Update) {
                pendingVersion = bean
                val file: File = ExternalFiles.getDownloadFileSafe(apkName)
                // Skips the download when an earlier file already matches by MD5, for example one
                // that finished downloading but was not installed.
                if (file.exists() && AppFiles.md5(file) == bean.checkCode) {
                    checkInstallPermission()
                } else {
                    // Guards against registering the receiver a second time when update is pressed
                    // again.
                    if (receiver == null) {
                        receiver = DownloadReceiver(handler)
                        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        // From Android 13 an export flag is required, and the receiver is exported
                        // so the system download broadcast can reach it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
                        } else {
                            registerReceiver(receiver, filter)
                        }
                    }
                    val request = createDownloadRequest(bean.packetUrl)
                    downloadManager.enqueue(request)
                    showToastDialog("正在下载新版本请稍后！")
                }
            } else if (operation == Operation.Delete || operation == Operation.Determine) {
                // Delete and Determine close the dialog and allow a new check; other operations
                // are ignored here.
                updateIdle = true
                dialog?.let {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                    dialog = null
                }
            }
        }
    }

    private fun createDownloadRequest(url: String): DownloadManager.Request {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle("下载")
        request.setDescription("正在进行版本更新.....")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The destination is the File returned for the same apkName that installApk later reads,
        // so the download and the install use one path.
        request.setDestinationUri(Uri.fromFile(ExternalFiles.deleteDownloadFile(apkName)))
        return request
    }

    override fun getContentView(): View {
        binding = ActivityAboutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 设置版本名称
        binding.tvCodeName.text = "版本号：${this.versionName}"
        // An env of 0 appends a suffix to the displayed app name.
        if (AppGlobals.env == 0) {
            binding.tvAppName.append("（测试）")
        }

        // 设置块点击事件
        binding.tvBack.setOnClickListener { finish() }
        binding.tvUserAgreement.setOnClickListener {
            startWebActivity(EmbeddedWebActivity::class.java, "https://app.example/protocol/user-protocol.html")
        }
        binding.tvPrivacyPolicy.setOnClickListener {
            startWebActivity(EmbeddedWebActivity::class.java, "https://app.example/protocol/privacy-protocol.html")
        }
        binding.tvCustomerService.setOnClickListener {
            startActivityByClass(CustomerServiceActivity::class.java)
        }
        binding.tvRecord.setOnClickListener {
            startWebActivity(WebPageActivity::class.java, "https://beian.miit.gov.cn/?lang=zh-cn#home")
        }

        // 设置检查更新
        binding.tvCheckUpdates.setOnClickListener {
            // A second click while a check or download is running shows a toast instead of sending
            // a new request.
            if (updateIdle) {
                updateIdle = false
                viewModel.checkVersion()
            } else {
                showToastDialog("正在下载新版本请稍后！")
            }
        }

        // 版本livedata
        viewModel.getVersionLiveData().observe(this) {
            // A null bean or a missing id counts as no version found and makes the button usable
            // again.
            if (it?.id == null) {
                updateIdle = true
                showToastDialog("无法检测到相关版本！")
            } else {
                if (versionName != it.version) {
                    dialog = UpdateDialog().apply {
                        arguments = Bundle().apply {
                            putString("version", it.version)
                            putString("versionName", versionName)
                            putString("description", it.description)
                            putInt("isCoerce", it.isCoerce)
                        }
                        setListener(DialogOperationListener(it))
                    }
                    dialog!!.show(supportFragmentManager, "versionDetectionDialog")
                } else {
                    updateIdle = true
                    showToastDialog("已经是最新版本了！")
                }
            }
        }
    }

    override fun getViewModelClass(): Class<VersionViewModel> {
        return VersionViewModel::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered only if one was registered, and pending handler messages
        // are dropped so no install starts after the activity is gone.
        receiver?.let { unregisterReceiver(it) }
        handler.removeCallbacksAndMessages(null)
    }

    private fun installApk() {
        val file: File = ExternalFiles.getDownloadFileSafe(apkName)
        if (file.exists()) {
            // The checksum is checked here too because this path is also reached after a download
            // completes, not only after the pre-checked case.
            if (AppFiles.md5(file) != pendingVersion?.checkCode) {
                showToastDialog("安装包校验失败，请重新下载！")
                return
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The authority is the package name plus ".fileProvider", which has to match the
            // FileProvider declared for the app or getUriForFile fails.
            val packageName: String = appContext.packageName + ".fileProvider"
            val contentUri = FileProvider.getUriForFile(appContext, packageName, file)
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            // Reset before launch, so a new check is possible whatever the installer returns.
            updateIdle = true
            installLauncher.launch(intent)
        }
    }

    private fun checkInstallPermission() {
        when {
            // On Android 11 and later, this goes straight to installApk without checking
            // canRequestPackageInstalls.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> installApk()
            // Android 8 to 10 need the per-app unknown-sources permission; when it is missing, the
            // settings screen for this package opens and unknownSourcesLauncher handles the
            // result.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                if (appContext.packageManager.canRequestPackageInstalls()) {
                    installApk()
                } else {
                    val uri: Uri = Uri.parse("package:${appContext.packageName}")
                    val intent =
                        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                    unknownSourcesLauncher.launch(intent)
                }
            }
            else -> installApk()
        }
    }
}
