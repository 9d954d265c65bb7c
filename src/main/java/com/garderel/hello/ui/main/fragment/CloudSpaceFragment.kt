/*
 * Hosts a web page in a WebView and serves the bridge requests that need local media. Each bridge
 * callback records an action code in selectedType, plus its argument, and then runs a
 * media-permission check. If permission is already granted or is granted later, openLocalPicker
 * runs. That method either downloads a file on an IO coroutine or launches one of three
 * local-media activities. A successful picker result is reported to the page through a JavaScript
 * call. The page reloads on login, on a team refresh signal from a shared cache, and on the view
 * model's LoginResult instruction.
 */
package com.garderel.hello.ui.main.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.AppGlobals
import app.AppUtils
import app.binding.CloudSpaceBinding
import app.bridge.AppBridgeListener
import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.base.web.BaseWebFragment
import com.garderel.hello.ui.local.LocalAudioActivity
import com.garderel.hello.ui.local.LocalImagesActivity
import com.garderel.hello.ui.local.LocalVideoActivity
import com.garderel.hello.viewmodel.HomeViewModel
import dialog.MediaPermissionDialog
import app.files.ExternalFiles
import app.network.ApiClient
import app.util.ViewModelCache
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CloudSpaceFragment : BaseWebFragment<HomeViewModel>() {

    /**
     * Set in createContentView; createWebView and every later WebView call depend on it.
     */
    private lateinit var binding: CloudSpaceBinding

    // 创建 ActivityResultLauncher
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions[Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED] == true) {
                // On the user-selected visual grant alone the picker opens, even if images, video
                // or audio were denied.
                openLocalPicker()
                return@registerForActivityResult
            }
            for (permission in permissions.entries) {
                // Without partial visual access, one denied entry stops the flow; the picker then
                // opens only when every requested permission was granted.
                if (!permission.value) {
                    showDenyPermissionDialog(2)
                    return@registerForActivityResult
                }
            }
            //检查权限+ 获取媒体文件
            openLocalPicker()
        }

    /**
     * Chooses the branch in openLocalPicker: 0 downloads, 1 opens the video picker, 2 audio, 3
     * images. Each bridge callback overwrites it before asking for permission, so it always
     * reflects the latest request.
     */
    private var selectedType = 3

    /**
     * Passed as the "localPath" extra to the picker activities. Bridge callbacks replace it with
     * the page's type string; the download branch never reads it.
     */
    private var localPath = "member"

    /**
     * Target for the download branch. When it is null, that branch shows its first toast and then
     * does nothing.
     */
    var downloadFile: File? = null

    /**
     * Source URL for the download branch, set together with downloadFile in onDownloadFile.
     */
    private var downloadUrl: String = ""

    /**
     * Picks the permissions to check by API level. If a check fails, an explanatory dialog is
     * shown first, and the system request is launched only from that dialog's callback. Otherwise
     * openLocalPicker runs at once, so the caller must set selectedType before calling.
     */
    @SuppressLint("InlinedApi")
    private fun requestMediaPermission() {
        // On API 34 and up only the user-selected visual permission is checked. For example, with
        // it granted but READ_MEDIA_AUDIO denied, the picker opens without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (isPermissionDenied(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                val permissions = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
                val mediaPermissionDialog = MediaPermissionDialog()
                mediaPermissionDialog.newInstance(2)
                mediaPermissionDialog.listener = object : OperationCallback {
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        // Whether the picker then opens is decided in permissionLauncher's result
                        // handler, not here.
                        permissionLauncher.launch(permissions)
                    }
                }
                mediaPermissionDialog.show(childFragmentManager, "authorityDialog")
            } else {
                openLocalPicker()
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (isPermissionDenied(Manifest.permission.READ_MEDIA_AUDIO)
                || isPermissionDenied(Manifest.permission.READ_MEDIA_IMAGES)
                || isPermissionDenied(Manifest.permission.READ_MEDIA_VIDEO)
            ) {
                val permissions = arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
                )
                val mediaPermissionDialog = MediaPermissionDialog()
                mediaPermissionDialog.newInstance(2)
                mediaPermissionDialog.listener = object : OperationCallback {
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        permissionLauncher.launch(permissions)
                    }
                }
                mediaPermissionDialog.show(childFragmentManager, "authorityDialog")
            } else {
                openLocalPicker()
            }
        } else {
            // Below API 33 only READ_EXTERNAL_STORAGE is checked and requested.
            if (isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                val permissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                )
                val mediaPermissionDialog = MediaPermissionDialog()
                mediaPermissionDialog.newInstance(2)
                mediaPermissionDialog.listener = object : OperationCallback {
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        permissionLauncher.launch(permissions)
                    }
                }
                mediaPermissionDialog.show(childFragmentManager, "authorityDialog")
            } else {
                openLocalPicker()
            }
        }
    }

    // 定义 ActivityResultLauncher
    @SuppressLint("QueryPermissionsNeeded")
    private val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK reaches the page; a cancelled picker leaves the page untouched.
            binding.webView.loadUrl("javascript:onCloudSpaceCallback()")
        }
    }

    /**
     * Runs the action named by selectedType, using the localPath or download fields set by the
     * callback that asked. Values other than 0 to 3 do nothing.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun openLocalPicker() {
        when (selectedType) {
            0 -> {
                // The download runs on the IO dispatcher and switches to Main for each toast,
                // because toasts must be shown from the main thread. Being in lifecycleScope, the
                // download is cancelled when the fragment is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {

                    withContext(Dispatchers.Main) {
                        showToast("正在异步下载，请稍后。。。")
                    }
                    downloadFile?.let {
                        // The Boolean result of writing into a new stream on downloadFile decides
                        // which toast appears.
                        val isDownload = ApiClient.downloadImage(
                            downloadUrl,
                            FileOutputStream(it)
                        )
                        withContext(Dispatchers.Main) {
                            if (isDownload) {
                                showToast("文件已保存到${it.path}目录")
                            } else {
                                showToast("下载失败！")
                            }
                        }
                    }
                }
            }

            1 -> {
                // The three picker branches differ only in the target activity. Each passes
                // localPath, and each result comes back through pickerLauncher.
                val intent = Intent(requireAppContext(), LocalVideoActivity::class.java)
                intent.putExtra("localPath", localPath)
                pickerLauncher.launch(intent)
            }

            2 -> {
                val intent = Intent(requireAppContext(), LocalAudioActivity::class.java)
                intent.putExtra("localPath", localPath)
                pickerLauncher.launch(intent)
            }

            3 -> {
                val intent = Intent(requireAppContext(), LocalImagesActivity::class.java)
                intent.putExtra("localPath", localPath)
                pickerLauncher.launch(intent)
            }


        }
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = CloudSpaceBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Besides reloading here, it posts LoginResult to the view model's instruction. The observer
     * set up in setupWebView also answers that with a reload.
     */
    override fun onLoginSuccess() {
        binding.webView.reload()
        viewModel.setInstruction("LoginResult")
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getInitialUrl(): String {
        // AppGlobals.debug chooses between a development server page and the page bundled in
        // assets.
        return if (AppGlobals.debug) {
            "http://192.168.101.102:8080/#/cloudSpace"
        } else {
            "file:///android_asset/dist/index.html?number=2"
        }
    }

    override fun createWebView(): WebView {
        // Moves the WebView below the top system inset by making that inset its top margin; the
        // other margins are set to zero.
        val topInset = AppUtils.getInsetsTop(rootInsetsCompat)
        val layoutParams = binding.webView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, topInset, 0, 0)
        binding.webView.layoutParams = layoutParams
        return binding.webView
    }

    override fun setupWebView() {
        super.setupWebView()

        viewModel.setFragment(this)

        // Every bridge callback below sets selectedType, and localPath or the download target,
        // before calling requestMediaPermission, because that call may run openLocalPicker at
        // once.
        jsInterface.setListener(object : AppBridgeListener {


            override fun onDownloadFile(url: String, fileName: String) {
                super.onDownloadFile(url, fileName)
                // Only the last path segment of the page-supplied name is kept, so "a/b.png" is
                // saved as b.png. Empty, "." and ".." names end the request without a download.
                val name = File(fileName).name
                if (name.isEmpty() || name == "." || name == "..") {
                    return
                }
                selectedType = 0
                downloadFile = ExternalFiles.getPublicDownloadFile(name)
                downloadUrl = url
                requestMediaPermission()
            }

            // onCopyText maps to audio (2), onClipboardCopy to images (3) and onOrderSubmit to
            // video (1). Each stores the page's type string as localPath.
            override fun onCopyText(type: String) {
                super.onCopyText(type)
                selectedType = 2
                localPath = type
                requestMediaPermission()
            }

            override fun onClipboardCopy(type: String) {
                super.onClipboardCopy(type)
                selectedType = 3
                localPath = type
                requestMediaPermission()
            }

            override fun onOrderSubmit(type: String) {
                super.onOrderSubmit(type)
                selectedType = 1
                localPath = type
                requestMediaPermission()
            }

        })

        // If getOrCreate returns null, no refresh observer is attached. On teamIdRefresh, cookies
        // are synced for the current URL before the reload; nothing happens while the WebView has
        // no URL.
        ViewModelCache.getOrCreate("HomeFragment")?.observe(viewLifecycleOwner) {
            when (it) {
                "teamIdRefresh" -> {
                    val currentUrl = binding.webView.url
                    currentUrl?.let { url ->
                        syncCookies(url)
                        binding.webView.reload()
                    }
                }
            }
        }

        // Instruction values other than LoginResult are ignored here.
        viewModel.instruction.observe(viewLifecycleOwner) {
            when (it) {
                "LoginResult" -> {
                    binding.webView.reload()
                }
            }
        }
    }

    override fun onViewInflated() {
        super.onViewInflated()
        // Sets dark status-bar icons on first inflation; onHiddenChanged repeats this each time
        // the fragment is shown again.
        windowInsetsController.isAppearanceLightStatusBars = true
    }


    /**
     * When shown again the status-bar icons are set dark. When hidden, the page is notified
     * through onNavigationBarCallback.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            windowInsetsController.isAppearanceLightStatusBars = true
        }else{
            binding.webView.loadUrl("javascript:onNavigationBarCallback()")
        }
    }

}
