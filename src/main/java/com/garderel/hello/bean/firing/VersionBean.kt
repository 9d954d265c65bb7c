/*
 * Describes one release by version, package URL, status and description; the id alone may be null.
 */
package com.garderel.hello.bean.firing

data class VersionBean(
    val checkCode: String,
    val createTime: String,
    val description: String,
    val id: String?,
    val packetUrl: String,
    val status: Int,
    val terminalType: Int,
    val version: String,
    val isCoerce: Int
)
