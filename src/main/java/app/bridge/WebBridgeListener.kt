package app.bridge

/**
 * Web桥接监听器
 */
interface WebBridgeListener {
    
    /**
     * 页面加载
     * @param url 页面URL
     */
    fun onPageLoad(url: String) {}
    
    /**
     * 页面刷新
     */
    fun onPageRefresh() {}
    
    /**
     * 返回
     */
    fun goBack() {}
    
    /**
     * 结束
     */
    fun onFinish() {}
    
    /**
     * 开始会员引导
     */
    fun onStartMemberGuide() {}
    
    /**
     * 启动客服
     */
    fun startCustomerService() {}
    
    /**
     * 发送POST数据
     * @param url 请求URL
     * @param json JSON数据
     */
    fun onPostData(url: String, json: String) {}
    
    /**
     * 发送PUT数据
     * @param url 请求URL
     * @param data 请求数据
     */
    fun onPutData(url: String, data: String)
    
    /**
     * 提交JSON数据
     * @param url 请求URL
     * @param json JSON数据
     */
    fun onSubmitJson(url: String, json: String) {}
    
    /**
     * 分享类型
     * @param type 分享类型
     */
    fun onShareType(type: String) {}
    
    /**
     * 打开URL
     * @param url 目标URL
     */
    fun onOpenUrl(url: String) {}

    /**
     * 打开普通网页
     * @param url 目标URL
     */
    fun onNavigate(url: String) {}

    /**
     * 需要登录
     */
    fun onPageStop() {}

}
