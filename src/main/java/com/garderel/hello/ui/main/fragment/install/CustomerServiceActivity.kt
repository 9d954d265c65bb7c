/*
 * Shows a screen whose back control closes it and whose save control writes the image in ivCode to
 * shared storage. A save tap first checks the media-read permission that fits the running API
 * level. When that permission is missing, a MediaPermissionDialog is shown, and its callback
 * launches permissionLauncher with that level's permission set; otherwise saveImage runs at once.
 * The launcher result either calls showAuthorizationDialog or falls through to saveImage, which
 * rechecks through checkAuthorization before doing any work. Saving reads the drawable on the main
 * thread, writes PNG bytes to a row inserted at AppUtils.externalImageUri on Dispatchers.IO, and
 * switches back to Main for toasts and to dismiss the loader opened by showLoad.
 */
package com.garderel.hello.ui.main.fragment.install

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope
import app.binding.CustomerServiceBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import com.garderel.hello.base.BaseActivity
import dialog.MediaPermissionDialog
import app.AppUtils
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerServiceActivity : BaseActivity() {
    /**
     * Assigned in getContentView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CustomerServiceBinding

    override fun getContentView(): View {
        binding = CustomerServiceBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(saveInstanceState: Bundle?) {
        binding.tvBack.setOnClickListener {
            finish()
        }
        binding.tvSave.setOnClickListener {
            requestStoragePermissions()
        }
    }

    /**
     * 检查读取手机存储的权限，需要时弹窗申请，否则直接保存图片
     */
    private fun requestStoragePermissions() {
        // Three branches by API level: 34 and above (UPSIDE_DOWN_CAKE), 33 (above S_V2, which is
        // 32), and 32 or lower; a device on API 33, for example, takes the middle branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Only the user-selected visual permission is tested here, so partial photo access is
            // enough to skip the dialog, yet all four permissions are requested when it is
            // missing.
            if (isPermissionDenied(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                val permission =
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    )
                val authorityDialog = MediaPermissionDialog()
                authorityDialog.newInstance(2)
                authorityDialog.setListener(object : OperationCallback {
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        // The request starts only after the dialog reports an operation, and any
                        // operation it reports triggers it, since the value is not inspected.
                        permissionLauncher.launch(permission)
                    }
                })
                authorityDialog.show(supportFragmentManager, "authorityDialog")
            } else {
                saveImage()
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            //针对Android 13各种权限
            if (isPermissionDenied(Manifest.permission.READ_MEDIA_AUDIO) || isPermissionDenied(
                    Manifest.permission.READ_MEDIA_IMAGES
                ) || isPermissionDenied(Manifest.permission.READ_MEDIA_VIDEO)
            ) {
                // All three are requested even when only one is denied, e.g. images granted but
                // audio denied still asks for images, video and audio.
                val permission =
                    arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO
                    )
                val authorityDialog = MediaPermissionDialog()
                authorityDialog.newInstance(2)
                authorityDialog.setListener(object : OperationCallback {
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        permissionLauncher.launch(permission)
                    }
                })
                authorityDialog.show(supportFragmentManager, "authorityDialog")
            } else {
                saveImage()
            }

        } else {
            //针对Android 12及以下
            val isExernalDeined = isPermissionDenied(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Below API 33 the single READ_EXTERNAL_STORAGE permission stands for all media
            // access.
            if (isExernalDeined) {
                val permission = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                val authorityDialog = MediaPermissionDialog()
                authorityDialog.newInstance(2)
                authorityDialog.setListener(object : OperationCallback {
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        permissionLauncher.launch(permission)
                    }
                })
                authorityDialog.show(supportFragmentManager, "authorityDialog")
            } else {
                saveImage()
            }
        }
    }

    /** 保存前确认本系统版本所需的存储权限已授予 */
    private fun checkAuthorization(): Boolean = when {
        // Mirrors the branches of requestStoragePermissions, but on API 33 only READ_MEDIA_IMAGES
        // is tested, so a denied audio or video permission alone does not block saving there.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
            !isPermissionDenied(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 -> !isPermissionDenied(Manifest.permission.READ_MEDIA_IMAGES)
        else -> !isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Registered as a property initializer so registration happens while the activity is being
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            var isApply = false
            for ((key, value) in result) {
                // Any single refusal opens the authorization dialog, unless on Android 14 and later
                // the user-selected visual permission was granted; otherwise saving continues only
                // when every requested permission was granted, or when the result is empty.
                if (!value) {
                    isApply = true
                    break
                }
            }
            // Example: on API 34 the user grants only selected photos, so READ_MEDIA_IMAGES is
            // false and isApply is true, but checkAuthorization passes and saveImage runs; on API
            // 33 the same refusal leads to showAuthorizationDialog.
            if (isApply && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && checkAuthorization())) {
                showAuthorizationDialog(2)
            } else {
                saveImage()
            }
        }

    fun saveImage() {
        // Public and reachable from the launcher callback, so the permission is rechecked here and
        // nothing, not even the loader, starts without it.
        if (!checkAuthorization()) {
            return
        }
        showLoad()
        // The bitmap is built on the main thread before the IO coroutine starts, so the view is
        // only read from the UI thread.
        val bitmap: Bitmap = binding.ivCode.drawable.toBitmap()
        // Tied to lifecycleScope, so the write is cancelled if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val contentResolver: ContentResolver = contentResolver
                // Empty ContentValues: no name or MIME type is set here, only the collection URI.
                val uri = contentResolver.insert(AppUtils.externalImageUri, ContentValues())
                if (uri?.toString()?.isNotEmpty() == true) {
                    val outputStream: OutputStream? = contentResolver.openOutputStream(uri)
                    if (outputStream != null) {
                        // PNG is lossless, so the quality of 100 has no effect on the output.
                        if (bitmap.compress(
                                Bitmap.CompressFormat.PNG,
                                100,
                                outputStream
                            )
                        ) {
                            withContext(Dispatchers.Main) {
                                showToastDialog("保存成功！")
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                showToastDialog("保存失败！")
                            }
                        }
                        // Flushed and closed after the toast on both success and failure, but only
                        // when the stream was opened.
                        outputStream.flush()
                        outputStream.close()
                    }
                } else if (uri != null) {
                    withContext(Dispatchers.Main) {
                        showToastDialog("保存失败！")
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Runs after success, failure or a caught IOException, so the loader opened by
                // showLoad is always dismissed.
                withContext(Dispatchers.Main) {
                    dismissLoadDialog()
                }
            }
        }
    }
}
