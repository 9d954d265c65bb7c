/*
 * Bridges a WebView page to the app: annotated methods are callable from the page's script, while
 * the unannotated setters can be called only from Kotlin. Getters read shared state from AppUtils,
 * AppGlobals and PreferencesHelper, or return strings stored through the setters. Actions only
 * forward their arguments to one of two listeners. The host must therefore set the listeners and
 * values before the page calls in; until then, actions are dropped and the stored getters return
 * empty strings.
 */
package com.garderel.hello.bean.h5

import android.webkit.JavascriptInterface
import app.AppGlobals
import app.AppUtils
import app.bridge.AppBridgeListener
import app.bridge.WebBridgeListener
import app.util.PreferencesHelper

/**
 * 绑定JS的类
 */
class JsInterface {
    /**
     * Target for payment, full-screen, order, live, download and copy actions; null until
     * setListener, so such calls are ignored before then.
     */
    private var onJSListener: AppBridgeListener? = null
    /**
     * Target for navigation, page lifecycle, member guide, customer service and disk-write
     * actions; null until setFragmentListener.
     */
    private var onJSFragmentListener: WebBridgeListener? = null
    /**
     * These per-page strings start empty and are handed to the page unchanged by the matching
     * getters.
     */
    private var liveId: String = ""
    private var imageId: String = ""
    private var account: String = ""
    private var avatar: String = ""
    private var memberType: String = ""
    private var json: String = ""

    /**
     * These getters read shared app state on every call, so they need no setter.
     */
    @JavascriptInterface
    fun getTeamId(): String {
        return AppUtils.appKey
    }

    @JavascriptInterface
    fun getToken(): String {
        return AppUtils.deviceCode
    }

    @JavascriptInterface
    fun getPhone(): String {
        return AppUtils.versionName
    }

    @JavascriptInterface
    fun getUserId(): String {
        return AppUtils.userId
    }

    @JavascriptInterface
    fun getHttpAddress(): String {
        return AppGlobals.baseUrl
    }

    @JavascriptInterface
    fun getLiveId(): String {
        return liveId
    }

    @JavascriptInterface
    fun getImageId(): String {
        return imageId
    }

    @JavascriptInterface
    fun getAccount(): String {
        return account
    }

    @JavascriptInterface
    fun getAvatar(): String {
        return avatar
    }

    @JavascriptInterface
    fun getMemberType(): String {
        return memberType
    }

    @JavascriptInterface
    fun getData(): String {
        return json
    }

    @JavascriptInterface
    fun weChatPay(payReq: String) {
        onJSListener?.onPay(payReq)
    }

    /**
     * The one-argument overload toggles full screen; the two-argument one below reports payment
     * status.
     */
    @JavascriptInterface
    fun refreshFinish(status: Boolean) {
        onJSListener?.onToggleFullScreen(status)
    }

    /**
     * Both startEdit and alipay end in onOrderInfo, so the listener cannot tell which one the page
     * called.
     */
    @JavascriptInterface
    fun startEdit(json: String) {
        onJSListener?.onOrderInfo(json)
    }

    /**
     * With one argument this goes to onClipboardCopy; the overload with a position goes to
     * onSetCount instead.
     */
    @JavascriptInterface
    fun openLocalImages(type: String) {
        onJSListener?.onClipboardCopy(type)
    }

    @JavascriptInterface
    fun startCreateLive() {
        onJSListener?.onStartCreateLive()
    }

    @JavascriptInterface
    fun startLoginActivity() {
        onJSFragmentListener?.onPageStop()
    }

    @JavascriptInterface
    fun startLive(liveId: String, voiceCode: String, status: Int) {
        onJSListener?.onJoinLive(liveId, voiceCode, status)
    }

    @JavascriptInterface
    fun startMemberGuide() {
        onJSFragmentListener?.onStartMemberGuide()
    }

    @JavascriptInterface
    fun startCustomerService() {
        onJSFragmentListener?.startCustomerService()
    }

    @JavascriptInterface
    fun refreshFinish(status: Boolean, json: String) {
        onJSListener?.onPayStatus(status, json)
    }

    @JavascriptInterface
    fun startLoadUrl(url: String, json: String) {
        onJSFragmentListener?.onPostData(url, json)
    }

    @JavascriptInterface
    fun alipay(orderInfo: String) {
        onJSListener?.onOrderInfo(orderInfo)
    }

    @JavascriptInterface
    fun openLocalVideo(type: String) {
        onJSListener?.onOrderSubmit(type)
    }

    /**
     * loadUrl with one argument goes to onPageLoad and with two goes to onSubmitJson, while
     * startLoadUrl goes to onPostData.
     */
    @JavascriptInterface
    fun loadUrl(url: String) {
        onJSFragmentListener?.onPageLoad(url)
    }

    @JavascriptInterface
    fun loadUrl(url: String, json: String) {
        onJSFragmentListener?.onSubmitJson(url, json)
    }

    @JavascriptInterface
    fun downloadFile(url: String, fileName: String) {
        onJSListener?.onDownloadFile(url, fileName)
    }

    @JavascriptInterface
    fun updateInterface(type: String) {
        onJSFragmentListener?.onOpenUrl(type)
    }

    @JavascriptInterface
    fun loadWebPage(url: String) {
        onJSFragmentListener?.onNavigate(url)
    }

    @JavascriptInterface
    fun finish() {
        onJSFragmentListener?.onFinish()
    }

    @JavascriptInterface
    fun goBack() {
        onJSFragmentListener?.goBack()
    }

    /**
     * Writing is left to the fragment listener, so nothing is stored while it is unset.
     */
    @JavascriptInterface
    fun saveDiskData(key: String, json: String) {
        onJSFragmentListener?.onPutData(key, json)
    }

    @JavascriptInterface
    fun openLocalAudio(type: String) {
        onJSListener?.onCopyText(type)
    }

    /**
     * Reads PreferencesHelper directly and returns an empty string when the key is absent or holds
     * null.
     */
    @JavascriptInterface
    fun getDiskData(key: String): String {
        return PreferencesHelper.preferences.getString(key, "") ?: ""
    }

    /**
     * Echoes its argument after a fixed prefix, so back(3) returns "Js to android hello
     * world******3".
     */
    @JavascriptInterface
    fun back(time: Int): String {
        return "Js to android hello world******$time"
    }

    @JavascriptInterface
    fun openLocalImages(type: String, position: Int) {
        onJSListener?.onSetCount(type,position)
    }

    fun setImageId(imageId: String) {
        this.imageId = imageId
    }

    fun setData(json: String) {
        this.json = json
    }

    fun setListener(onJSListener: AppBridgeListener) {
        this.onJSListener = onJSListener
    }

    fun setFragmentListener(onJSFragmentListener: WebBridgeListener) {
        this.onJSFragmentListener = onJSFragmentListener
    }

    fun setAccount(account: String) {
        this.account = account
    }

    fun setAvatar(avatar: String) {
        this.avatar = avatar
    }

    fun setMemberType(type: String) {
        this.memberType = type
    }

    fun setLiveId(liveId: String) {
        this.liveId = liveId
    }
}
