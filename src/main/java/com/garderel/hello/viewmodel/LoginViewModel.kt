/*
 * Runs the login screen's token checks and version check. Each public method starts a coroutine on
 * the IO dispatcher in viewModelScope, calls AuthApi, and posts the result to a private
 * MutableLiveData that callers reach read-only through a getter. Successful token responses write
 * session values into the shared AppUtils object, and refreshToken also saves the token pair
 * through PreferencesHelper. LiveData values are set inside withContext(Dispatchers.Main) because
 * setting value directly is main-thread only.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.AuthApi
import app.AppUtils
import app.util.PreferencesHelper
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.firing.FiringBean
import com.garderel.hello.bean.firing.VersionBean
import com.garderel.hello.bean.login.LoginCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody

class LoginViewModel : BaseViewModel() {
    /**
     * Created lazily on first access, so no AuthApi is built until the first request runs.
     */
    val repository: AuthApi by lazy { AuthApi() }
    private val firingResult = MutableLiveData<FiringBean>()
    private val versionResult = MutableLiveData<VersionBean>()
    private val loginResult = MutableLiveData<LoginCallback>()

    fun getFiringLiveData(): LiveData<FiringBean> {
        return firingResult
    }

    fun getLoginLiveData(): LiveData<LoginCallback> {
        return loginResult
    }

    fun getVersionLiveData(): LiveData<VersionBean> {
        return versionResult
    }


    /**
     * Sends a form-encoded refresh_token grant with scope "all" and reports failures through
     * emitError rather than through loginResult.
     */
    fun refreshToken(refreshToken: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val form = FormBody.Builder()
                    .add("refresh_token", refreshToken)
                    .add("grant_type", "refresh_token")
                    .add("scope", "all")
                    .build()
            val baseBean = repository.login(form)
            if (baseBean != null) {
                // A 404 or 401 response is reported the same way as a null response, as a
                // connection error, not as a failed submission.
                if (baseBean.code == 404 || baseBean.code == 401) {
                    emitError("404", "网络连接错误")
                } else {
                    if (baseBean.error.isEmpty()) {
                        // The stored token is the token type and access token joined by one space,
                        // e.g. type "Bearer" and token "abc" give "Bearer abc".
                        val deviceCode: String = baseBean.token_type + ' ' + baseBean.access_token
                        AppUtils.deviceCode = deviceCode
                        AppUtils.userId = baseBean.user_id
                        AppUtils.versionName = baseBean.account
                        // The saved "token" is the same string just put in AppUtils.deviceCode, so
                        // memory and preferences hold the same value.
                        PreferencesHelper.edit()
                                .putString("token", AppUtils.deviceCode)
                                .putString("refresh_token", baseBean.refresh_token)
                                .apply()
                        withContext(Dispatchers.Main) {
                            loginResult.value = baseBean
                        }
                    } else {
                        emitError("failed", "数据提交失败")
                    }
                }
            } else {
                emitError("404", "网络连接错误")
            }
        }
    }

    /**
     * Publishes only when getData returns non-null; otherwise observers get no update and no error
     * is emitted.
     */
    fun checkVersion() {
        viewModelScope.launch(Dispatchers.IO) {
            val baseBase = repository.checkUpdate()
            val versionBean = getData(baseBase)
            if (versionBean != null) {
                withContext(Dispatchers.Main) {
                    versionResult.value = versionBean
                }
            }
        }
    }

    /**
     * Every failure path posts null instead of calling emitError, so observers must treat a null
     * FiringBean as a failed token login.
     */
    fun loginWithToken(token: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val baseBean = repository.checkToken(token)
            if (baseBean != null) {
                // Code 1004 counts as failure here, next to 404 and 401.
                if (baseBean.code == 404 || baseBean.code == 401 || baseBean.code == 1004) {
                    withContext(Dispatchers.Main) {
                        firingResult.value = null
                    }
                } else {
                    if (baseBean.error.isEmpty()) {
                        AppUtils.userId = baseBean.user_id
                        AppUtils.versionName = baseBean.account
                        // With no appKey set, login counts as successful only if selectFirstTeam
                        // returns true; with an appKey, that step is skipped.
                        if (AppUtils.appKey.isEmpty()) {
                            if (repository.selectFirstTeam()) {
                                withContext(Dispatchers.Main) {
                                    firingResult.value = baseBean
                                }
                            } else {
                                withContext(Dispatchers.Main) {
                                    firingResult.value = null
                                }
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                firingResult.value = baseBean
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            firingResult.value = null
                        }
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    firingResult.value = null
                }
            }
        }
    }
}
