/*
 * Settings screen that switches between a login action and a logout action, depending on whether
 * AppUtils.deviceCode is empty. When logged in it requests logout info and keeps its team and
 * project counts for the account-cancellation message. Confirming that message calls
 * viewModel.logout(). The logout-result observer then clears credentials and the stored token and
 * teamId, opens LocalLoginActivity and finishes everything in ActivityStack. Cache clearing runs
 * on Dispatchers.Default and switches to Main only to show the toast.
 */
package com.garderel.hello.ui.main.fragment.install

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garderel.hello.R
import app.AppUtils
import app.binding.InstallActivityBinding
import app.bridge.Operation
import app.bridge.OperationCallback
import app.files.AppFiles
import app.files.ExternalFiles
import app.util.ActivityStack
import app.util.PreferencesHelper
import app.util.ViewModelCache
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.main.mine.LogOutInfo
import bitmap.BitmapCache
import dialog.ConfirmDialog
import dialog.LogoutDialog
import dialog.MessageDialog
import file.cache.DrawableDownloader
import player.ExoPlayerManager
import com.garderel.hello.ui.login.LocalLoginActivity
import com.garderel.hello.ui.main.MainActivity
import com.garderel.hello.viewmodel.LogoutViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 设置页面
 */
class InstallActivity : BaseMVVMActivity<LogoutViewModel>() {

    private lateinit var binding : InstallActivityBinding

    /**
     * These defaults reach the cancellation text if logout info never arrives, for example while
     * logged out, so it would read "1个团队，0个项目".
     */
    private var projectNum = 0
    private var teamNum = 1

    override fun getViewModelClass(): Class<LogoutViewModel> {
        return LogoutViewModel::class.java
    }

    override fun getContentView(): View {
        binding = InstallActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Login state is judged only by an empty deviceCode; the click listener repeats this check
        // so it reflects the state at tap time, not at creation.
        if(AppUtils.deviceCode.isEmpty()){
            binding.tvLogout.text = "立即登录"
            binding.tvLogout.setTextColor(getResColor(R.color.purple5))
            binding.tvCancelAccount.visibility = View.GONE
        }else{
            binding.tvLogout.text = "退出登录"
            binding.tvLogout.setTextColor(getResColor(R.color.black))
            binding.tvCancelAccount.visibility = View.VISIBLE
            viewModel.loadLogOutInfo()
        }

        viewModel.getLogOutInfo().observe(this){
            // The cast assumes the LiveData carries a LogOutInfo; any other value throws
            // ClassCastException.
            projectNum = (it as LogOutInfo).projectNum
            teamNum = it.teamNum
        }

        binding.tvLogout.setOnClickListener {
            if(AppUtils.deviceCode.isEmpty()){
                startLoginActivity()
            }else{
                val dialog =LogoutDialog()
                dialog.show(supportFragmentManager,"LogoutDialog")
            }
        }

        binding.tvBack.setOnClickListener {
            finish()
        }

        binding.tvAbout.setOnClickListener {
            startActivityByClass(AboutActivity::class.java)
        }

        binding.tvCancelAccount.setOnClickListener {
            if(!checkLogin())return@setOnClickListener
            val b = Bundle()
            b.putString("msg", "　　尊敬的Nvwa智播用户，您的账号当前加入了${teamNum}个团队，${projectNum}个项目。\n　　注销账号后您将失去这些数据的访问权限，如果您需要在注销前将重要数据进行下载备份或迁移， 请完成后再执行账号注销操作。")
            val dialog =MessageDialog().also {
                it.arguments = b
                it.listener = object : OperationCallback{
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        // Account cancellation and logout share viewModel.logout(), so both end in
                        // the result observer registered below.
                        viewModel.logout()
                    }
                }
            }

            dialog.show(supportFragmentManager,"cancelAccountDialog")
        }
        viewModel.getLogoutResult().observe(this){
            // In-memory credentials are blanked first, and commit() writes the preference removal
            // synchronously, so the token and teamId are gone before the login screen starts.
            AppUtils.deviceCode = ""
            AppUtils.appKey = ""
            AppUtils.userId = ""
            PreferencesHelper.edit().remove("token").remove("teamId").commit()
            val intent = Intent(appContext,LocalLoginActivity::class.java)
            startActivity(intent)
            // Cached view models are cleared before the stack is finished so that a later session
            // cannot observe stale per-user data.
            ViewModelCache.clear()
            ActivityStack.finishAll()
        }

        binding.tvClearCache.setOnClickListener {
            val dialog = ConfirmDialog().also {
                it.listener = object : OperationCallback{
                    override fun reportOperationEvent(operation: Operation) {
                        super.reportOperationEvent(operation)
                        // Deleting files and caches on Dispatchers.Default keeps disk work off the
                        // main thread; lifecycleScope cancels the job if the activity is
                        // destroyed.
                        lifecycleScope.launch(Dispatchers.Default){
                            ExoPlayerManager.initialize()
                            DrawableDownloader.clearCache()
                            BitmapCache.clear()
                            AppFiles.clearDirectory("CoverImage")
                            ExternalFiles.clearDownloads("TTSAudio")
                            // The toast touches UI, so it must be shown on Main after the
                            // background cleanup finishes.
                            withContext(Dispatchers.Main) {
                                showToastDialog("清除缓存成功")
                            }
                        }
                    }}
            }
            dialog.show(supportFragmentManager,"ClearCacheDialog")
        }



    }

    /**
     * Uses the same teardown as logout (clear cached view models, finish the stack), but restarts
     * at MainActivity instead of the login page.
     */
    override fun onActivityResultOk() {
        super.onActivityResultOk()
        startActivity(Intent(appContext,MainActivity::class.java))
        ViewModelCache.clear()
        ActivityStack.finishAll()
    }

    /** 未登录时打开登录页并返回 false */}
