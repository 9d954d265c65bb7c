/*
 * Mutable holder of login result fields; each var starts at 0 or an empty string, so none starts
 * out null.
 */
package com.garderel.hello.bean.login

class LoginCallback {
    var code: Int = 0
    var expires_in: Int = 0
    var menberType: Int = 0
    var voiceMemberType: Int = 0// 语音会员类型
    var access_token: String = ""
    var token_type: String = ""
    var refresh_token: String = ""
    var scope: String = ""
    var tenant_id: String = ""
    var user_name: String = ""
    var real_name: String = ""
    var avatar: String = ""
    var client_id: String = ""
    var role_name: String = ""
    var license: String = ""
    var user_id: String = ""
    var role_id: String = ""
    var nick_name: String = ""
    var oauth_id: String = ""
    var account: String = ""
    var jti: String = ""
    /**
     * These error fields sit beside the token fields and stay empty until assigned.
     */
    var error: String = ""
    var error_description: String = ""
    var msg: String = ""
}
