/*
 * Mutable holder for user, role, token and error fields, each given a default so unset values read
 * as empty strings, zero or null.
 */
package com.garderel.hello.bean.firing

class FiringBean {
    var authorities: List<String>? = null

    var code = 0

    var detail: Map<String, String>? = null

    var scope: List<String>? = null

    var tenant_id: String = ""

    var menberType: String = ""

    var user_name = ""

    /**
     * Unlike every other field, this one starts as true rather than empty.
     */
    var active = true

    var real_name = ""

    var avatar = ""

    var client_id = ""

    var role_name = ""

    var license = ""

    var user_id = ""

    var role_id = ""

    var nick_name = ""

    var oauth_id = ""

    var exp = ""

    var voiceMemberType = ""

    var jti = ""

    var account = ""

    var error = ""

    var error_description = ""

    var msg = ""
}
