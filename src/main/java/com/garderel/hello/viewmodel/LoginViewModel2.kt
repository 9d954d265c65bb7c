/*
 * Runs the app's login, SMS-code, password-reset and WeChat sign-in flows for the UI through
 * LiveData. Each public action launches a coroutine on the IO dispatcher and calls LoginApi.
 * Results that go straight to the screen are set on the main thread. The password, SMS,
 * access-token and WeChat logins each build a form body and hand it to requestToken, which stores
 * the credentials or emits an error. The two-step flows validate an SMS code first and pass the
 * msg from the response into the follow-up call. The setters write LiveData.value directly, so
 * they must be called on the main thread.
 */
package com.garderel.hello.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.LoginApi
import app.AppUtils
import app.util.IdEncoder
import app.util.PreferencesHelper
import com.garderel.hello.base.BaseViewModel
import com.garderel.hello.bean.firing.LoginCodeData
import com.garderel.hello.bean.login.LoginCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.RequestBody

class LoginViewModel2 : BaseViewModel() {
    /**
     * The LoginApi is created on the first getRepository call and then reused.
     */
    private val repository = lazy { LoginApi() }

    private val accountData = MutableLiveData<String>()
    private val passwordData = MutableLiveData<String>()
    private val codeData = MutableLiveData<LoginCodeData>()
    private val smsData = MutableLiveData<LoginCodeData>()
    private val loginResultData = MutableLiveData<LoginCallback>()
    private val errorData = MutableLiveData<String>()
    private val openIdData = MutableLiveData<String>()
    private val loginCodeData = MutableLiveData<LoginCodeData>()
    private val phoneticData = MutableLiveData<String>()

    /**
     * These are read-only views of the private MutableLiveData fields. codePhone is filled by
     * sendSmsCode and code by sendLoginCode, although both call the same endpoint.
     */
    val loginCode:LiveData<LoginCodeData> get() = loginCodeData
    val codePhone:LiveData<LoginCodeData> get() = codeData
    val errorMsg:LiveData<String> get() = errorData
    val account:LiveData<String> get() = accountData
    val code:LiveData<LoginCodeData> get() = smsData
    val login:LiveData<LoginCallback> get() = loginResultData
    val pwd:LiveData<String> get() = passwordData
    val phonetic:LiveData<String> get() = phoneticData
    private fun getRepository(): LoginApi {
        return repository.value
    }
    val openId: LiveData<String> get() = openIdData

    /**
     * The access token is first exchanged for a mobile record. Its id is then sent with grant_type
     * mobile. Nothing happens unless both getData and the raw result are non-null.
     */
    fun loginWithAccessToken(accessToken: String){
        viewModelScope.launch (Dispatchers.IO) {
            val result = getRepository().getMobile(accessToken)
            val data = getData(result,error = "数据提交失败")
            if (data != null) {
                if (result != null) {
                    val requestBody = FormBody.Builder()
                        .add("tenantId", "000000")
                        .add("mobileId", result.data.id)
                        .add("grant_type", "mobile")
                        .add("scope", "all")
                        .build()
                    requestToken(requestBody)
                }
            }
        }
    }
    /**
     * After the SMS code is validated, the msg from the response becomes the authCode of the
     * WeChat login, so the openid is sent together with proof of the verified phone.
     */
    fun bindWechatAccount(phone:String, id:String, value:String, openid:String){
        viewModelScope.launch (Dispatchers.IO) {
            val result = getRepository().validateSmsCode(phone,id,value)
            val data = getData(result,error = "数据提交失败")
            if (data != null) {
                if (result != null) {
                    requestWechatLogin(openid,result.msg)
                }
            }
        }
    }
    fun sendSmsCode(phone:String){
        viewModelScope.launch(Dispatchers.IO) {
            val result = getRepository().sendValidateCode(phone)
            getData(result)?.let {
                // LiveData.value may only be set on the main thread, which is why the code
                // switches off the IO dispatcher here.
                withContext(Dispatchers.Main){
                    codeData.value= it
                }
            }
        }
    }
    /**
     * The msg returned by the SMS validation is the first argument to updatePassword. A failed
     * validation stops the flow before the password is changed.
     */
    fun resetPassword(phone:String,id:String,value:String,newPassword:String){
        viewModelScope.launch(Dispatchers.IO) {
            val result = getRepository().validateSmsCode(phone, id, value)
            val data = getData(result, error = "数据提交失败")
            if (data != null) {
                if (result != null) {
                    verifyPhoneCode(result.msg, newPassword)
                }
            }
        }
    }

    /**
     * This differs from sendSmsCode only in writing to smsData, so observers of codePhone are not
     * triggered.
     */
    fun sendLoginCode(phone:String) {
        viewModelScope.launch (Dispatchers.IO) {
            val result = getRepository().sendValidateCode(phone)
            getData(result)?.let {
                withContext(Dispatchers.Main) {
                    smsData.value = it
                }
            }
        }
    }

    /**
     * A null response, or a code of 404 or 401, emits ("404", fixed message). Otherwise bean.error
     * picks the branch: "" means success, "1004" emits a fixed message, and any other code, such
     * as "2000", emits error_description.
     */
    private suspend fun requestToken(requestBody: RequestBody) {
        val bean = getRepository().loginByPassword(requestBody)
        if (bean == null) {
            emitError("404", "网络连接错误")
            return
        } else {
            if (bean.code == 404 || bean.code == 401) {
                emitError("404", "网络连接错误")
                return
            }
        }
        when (bean.error) {
            "" -> {
                // For example, token_type "bearer" and access_token "abc" give the header value
                // "bearer abc". That value is also saved under the "token" key.
                AppUtils.deviceCode = bean.token_type + " " + bean.access_token
                AppUtils.userId = bean.user_id
                AppUtils.versionName = bean.account
                val edit = PreferencesHelper.edit()
                edit.putString("token", AppUtils.deviceCode)
                    .putString("refresh_token", bean.refresh_token)
                // saveTeamId receives the editor before it is applied. The login result is
                // published only when saveTeamId returns true.
                val isSuccess = getRepository().saveTeamId(edit)
                if (isSuccess) {
                    withContext(Dispatchers.Main) {
                        loginResultData.value = bean
                    }
                } else {
                    emitError("failed", "数据提交失败")
                }
                // This runs in both branches, so the token and refresh_token are written even when
                // saveTeamId fails.
                edit.apply()
            }
            "1006" -> emitError("failed", "用户已注销")
            "1004" -> emitError("failed", "账号或密码错误")
            "1002" -> {
                emitError("failed", "验证码错误")
            }
            else -> {
                emitError("failed", bean.error_description)
            }
        }
    }


    fun loginWithPassword(username:String,password:String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The password goes through IdEncoder before it is sent. A null result from the
            // encoder throws at the !! below.
            val encrypt = IdEncoder.encode(password)
            val requestBody = FormBody.Builder()
                .add("tenantId", "000000")
                .add("username",username)
                .add("password", encrypt!!)
                .add("grant_type", "password")
                .add("scope", "all")
                .add("type", "account")
                .build()
            requestToken(requestBody)
        }
    }
    /**
     * The phone, the code-request id and the user's code are all sent in a single token request,
     * with no separate validation step.
     */
    fun loginWithSmsCode(phone:String,code:String,id:String) {
        viewModelScope.launch (Dispatchers.IO) {
            val requestBody = FormBody.Builder()
                .add("tenantId", "000000")
                .add("grant_type", "sms_code")
                .add("scope", "all")
                .add("type", "account")
                .add("phone", phone)
                .add("id", id)
                .add("codeSms", code)
                .build()
            requestToken(requestBody)
        }
    }
    fun setAccount(value:String){
        accountData.value = value
    }
    fun setPassword(value:String){
        passwordData.value = value
    }
    private suspend fun verifyPhoneCode(msg:String,pwd:String) {
        getData(getRepository().updatePassword(msg, pwd), error = "数据提交失败")?.let { 
            withContext(Dispatchers.Main){
                // Success is reported as an empty string on errorMsg, so observers must treat ""
                // as success rather than as an error.
                errorData.value = ""
            }
        }
    }
    fun setPhonetic(phonetic:String){
        phoneticData.value = phonetic
    }
    fun loginWithWechatCode(code:String) {
        viewModelScope.launch(Dispatchers.IO) {
            val data = getData(getRepository().wxLogin(code))
            data?.let {
                // When flag is true, the openId is only published to openId for the UI. When it is
                // false, the code logs in straight away with that openid.
                if (data.flag) {
                    withContext(Dispatchers.Main){
                        openIdData.value = data.openId
                    }
                } else {
                    requestWechatLogin(data.openId)
                }
            }
        }
    }
    private suspend fun requestWechatLogin(openid: String?, authCode: String=""){
        // A null openid returns without emitting anything.
        if (openid==null)return
        val builder = FormBody.Builder()
            .add("tenantId", "000000")
            .add("openid", openid)
            .add("grant_type", "wechat")
            .add("scope", "all")
        // authCode is added only when it is non-empty. A direct WeChat login leaves it out, while
        // bindWechatAccount supplies the validated msg.
        if (authCode.isNotEmpty()) {
            builder.add("authCode", authCode)
        }
        requestToken(builder.build())
    }
}
