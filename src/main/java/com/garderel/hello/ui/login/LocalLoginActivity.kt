/*
 * Tries one-tap login first: a token becomes a login through the view model, whose result closes
 * the page with RESULT_OK. A failed token opens the other login page while this one waits. That
 * page reports back through a shared cache entry, which is removed once read so the next login
 * starts fresh.
 */
package com.garderel.hello.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.binding.ActivityLocalLoginBinding
import app.json.JsonUtils
import app.util.ViewModelCache
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.bean.login.TokenBean
import com.garderel.hello.ui.login.other.OtherLoginActivity
import com.garderel.hello.viewmodel.LoginViewModel2
import onetap.OneTapLogin

/**
 * 登录入口：先取一键登录 token，失败时进入 OtherLoginActivity（type 1）。登录成功返回 RESULT_OK；
 * 其他登录页通过 ViewModelCache["LocalLoginActivity"] 通知 "refresh"（已登录）或 "finish"（关闭）。
 */
class LocalLoginActivity : BaseMVVMActivity<LoginViewModel2>() {

    override fun getViewModelClass(): Class<LoginViewModel2> = LoginViewModel2::class.java

    override fun getContentView(): View = ActivityLocalLoginBinding.inflate(layoutInflater).root

    override fun initData(savedInstanceState: Bundle?) {
        ViewModelCache.getOrCreate("LocalLoginActivity")?.observe(this) {
            // Any value other than refresh closes without a result, so the caller sees
            // RESULT_CANCELED.
            if (it == "refresh") setResult(RESULT_OK)
            ViewModelCache.remove("LocalLoginActivity")
            finish()
        }
        viewModel.login.observe(this) {
            setResult(RESULT_OK)
            finish()
        }
        OneTapLogin.getLoginToken(object : OneTapLogin.TokenListener {
            override fun onTokenSuccess(json: String) {
                viewModel.loginWithAccessToken(JsonUtils.parseObject(json, TokenBean::class.java).token)
            }

            override fun onTokenFailed() {
                // This activity stays open underneath until the cache message finishes it.
                startActivity(Intent(this@LocalLoginActivity, OtherLoginActivity::class.java).putExtra("type", 1))
            }
        })
    }
}
