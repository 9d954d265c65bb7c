/*
 * Kinds of action a dialog reports: confirm, delete, update or rename.
 */
package app.bridge

/**
 * 弹窗操作类型
 */
enum class Operation {
    Determine, Delete, Update, Rename
}
