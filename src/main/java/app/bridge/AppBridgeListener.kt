package app.bridge

/**
 * 应用桥接监听器
 */
interface AppBridgeListener {
    
    /**
     * 支付
     * @param payReq 支付请求
     */
    fun onPay(payReq: String) {}
    
    /**
     * 支付状态
     * @param succeeded 是否成功
     * @param json JSON数据
     */
    fun onPayStatus(succeeded: Boolean, json: String) {}


    /**
     * 订单信息
     * @param orderInfo 订单信息
     */
    fun onOrderInfo(orderInfo: String) {}
    
    /**
     * 下载文件
     * @param url 下载URL
     * @param fileName 文件名
     */
    fun onDownloadFile(url: String, fileName: String) {}
    
    /**
     * 分享类型
     * @param type 分享类型
     */
    fun onShareType(type: String) {}
    
    /**
     * 复制文本
     * @param type 类型
     */
    fun onCopyText(type: String) {}

    /**
     * 选择本地图片
     * @param type 类型
     */
    fun onClipboardCopy(type: String) {}
    
    /**
     * 订单提交
     * @param json 订单JSON
     */
    fun onOrderSubmit(json: String) {}
    
    /**
     * 设置计数
     * @param type 计数类型
     * @param count 计数值
     */
    fun onSetCount(type: String, count: Int) {}
    
    /**
     * 打开页面
     * @param type 类型
     */
    fun onOpenPage(type: String) {}
    
    /**
     * 加入直播
     * @param liveId 直播ID
     * @param voiceCode 语音码
     * @param index 索引
     */
    fun onJoinLive(liveId: String, voiceCode: String, index: Int) {}
    
    /**
     * 开始创建直播
     */
    fun onStartCreateLive() {}
    
    /**
     * 切换全屏
     * @param isFullScreen 是否全屏
     */
    fun onToggleFullScreen(isFullScreen: Boolean) {}
}
