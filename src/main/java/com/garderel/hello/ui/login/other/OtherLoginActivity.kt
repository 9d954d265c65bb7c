/*
 * Hosts the secondary login flow as a stack of fragments in one container, picking the first
 * fragment from the "type" intent extra. After that, navigation is driven by the view model:
 * string values on account add the code, password or recovery fragments, or pop the stack; openId
 * adds the account-binding fragment; and errorMsg pops the stack. A login emission or a back press
 * finishes the activity, after posting "refresh" or "finish" to the "LocalLoginActivity" entry of
 * ViewModelCache. AccountBindingFragment leaves its screen by calling setAccount("popBackStack"),
 * which the account observer handles.
 */
package com.garderel.hello.ui.login.other

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.commit
import app.binding.OtherLoginBinding
import app.util.ViewModelCache
import com.garderel.hello.R
import com.garderel.hello.base.BaseMVVMActivity
import com.garderel.hello.ui.login.other.failed.AccountBindingFragment
import com.garderel.hello.ui.login.other.failed.FailedLoginFragment
import com.garderel.hello.ui.login.other.fragment.PasswordLoginFragment
import com.garderel.hello.ui.login.other.fragment.PhoneLoginFragment
import com.garderel.hello.ui.login.other.fragment.RegisterFragment
import com.garderel.hello.ui.login.other.fragment.VerifyCodeFragment
import com.garderel.hello.viewmodel.LoginViewModel2

class OtherLoginActivity : BaseMVVMActivity<LoginViewModel2>() {

    override fun getViewModelClass(): Class<LoginViewModel2> = LoginViewModel2::class.java

    private lateinit var binding: OtherLoginBinding

    /**
     * 0 selects the phone-login start screen; any other value starts on FailedLoginFragment and
     * changes what a back press posts.
     */
    private var loginType: Int = 0


    override fun getContentView(): View {
        binding = OtherLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.let {
            loginType = it.getIntExtra("type", 0)
            // The null check stops a duplicate start fragment after recreation, because the
            // FragmentManager restores its own fragments. The start fragment is added without
            // addToBackStack, so popBackStack never removes it.
            if (savedInstanceState == null && loginType == 0) {
                supportFragmentManager.commit {
                    setReorderingAllowed(true)
                    add(R.id.fragmentContainerView, PhoneLoginFragment::class.java, null, "LocalCodeFragment")
                }
            } else if (savedInstanceState == null) {
                supportFragmentManager.commit {
                    setReorderingAllowed(true)
                    add(R.id.fragmentContainerView, FailedLoginFragment::class.java, null, "LocalMainCodeFragment")
                }
            }
        }
        
        // Each pushed fragment goes onto the back stack, so "popBackStack" returns to the previous
        // one. A null or unrecognised value does nothing.
        viewModel.account.observe(this) { type ->
            if(type == null) return@observe
            when(type) {
                "InputCode" -> {
                    supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        add(R.id.fragmentContainerView, VerifyCodeFragment::class.java, null, "InputCodeFragment")
                        addToBackStack(null)
                    }
                }

                "ForgotPassword" -> {
                    supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        add(
                            R.id.fragmentContainerView,
                            RegisterFragment::class.java,
                            null,
                            "RetrievePasswordFragment"
                        )
                        addToBackStack(null)
                    }
                }

                "Password" -> {
                    supportFragmentManager.commit {
                        setReorderingAllowed(true)
                        add(R.id.fragmentContainerView, PasswordLoginFragment::class.java, null, "LocalPasswordFragment")
                        addToBackStack(null)
                    }
                }
                "popBackStack" -> {
                    supportFragmentManager.popBackStack()
                }
            }
        }
        
        // Any errorMsg emission pops the top fragment, whatever the message says.
        viewModel.errorMsg.observe(this) {
            supportFragmentManager.popBackStack()
        }

        viewModel.openId.observe(this) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                // The bundle key "openid" matches the key AccountBindingFragment reads in
                // onViewCreated.
                add(R.id.fragmentContainerView, AccountBindingFragment::class.java, Bundle().apply {
                    putString("openid", it)
                }, "AccountBindingFragment")
                addToBackStack(null)
            }
        }

        // Posting "refresh" lets whatever observes the "LocalLoginActivity" entry update before
        // this screen closes.
        viewModel.login.observe(this) {
            dismissLoadDialog()
            ViewModelCache.getOrCreate("LocalLoginActivity")?.apply {
                postValue("refresh")
            }
            finish()
        }

        // This callback is enabled on registration, so every back press finishes the whole
        // activity instead of popping fragments. Only a nonzero loginType also posts "finish".
        onBackPressedDispatcher.addCallback {
            if (loginType != 0) {
                ViewModelCache.getOrCreate("LocalLoginActivity")?.apply {
                    postValue("finish")
                }
            }
            finish()
        }
    }

    override fun setLightStatusBar() {
        super.setLightStatusBar()
        window.statusBarColor = getResColor(R.color.white)
    }

}
