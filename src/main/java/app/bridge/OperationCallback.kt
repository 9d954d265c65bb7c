package app.bridge

/**
 * 操作回调接口
 */
interface OperationCallback {
    
    /**
     * 报告操作
     * @param operation 操作类型
     */
    fun reportOperation(operation: Operation) {}

    fun reportOperation(operation: Operation, data: String) {}

    fun reportOperationEvent(operation: Operation) {}
    
    /**
     * 报告操作事件
     * @param operation 操作类型
     * @param data 附加数据
     */
    fun reportOperationEvent(operation: Operation, data: String) {}
}
