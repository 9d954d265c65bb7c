package app.bridge

/**
 * 模板列表监听器
 */
interface TemplateListListener {

    /**
     * 第一个模板的首帧已显示
     */
    fun onFirstFrameReady()
}
