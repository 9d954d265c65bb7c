/*
 * Carries temporary storage credentials: key pair, security token, bucket, region, target
 * directory and expiration.
 */
package com.garderel.hello.bean.full

data class OssVoucherData(
    val accessKeyId: String,
    val accessKeySecret: String,
    val bucket: String,
    val expiration: String,
    val fileDir: String,
    val region: String,
    val requestId: String,
    val securityToken: String
)
