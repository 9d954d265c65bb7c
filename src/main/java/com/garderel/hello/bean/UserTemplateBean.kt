/*
 * Groups a list of user template coverages with mutable cover, image and template metadata, which
 * defaults to empty strings or zero.
 */
package com.garderel.hello.bean

import com.garderel.hello.bean.edit.template.UserTemplateCoverage

class UserTemplateBean(
    val userTemplateCoverageList: List<UserTemplateCoverage>,
) {
    var vip: Int = 0
    var coverUrl: String = ""
    val direction: Int = 2
    var imageAvatar = ""
    var imageId = ""
    var imageName = ""
    var imageUrl = ""
    var templateName: String = ""
    var originalTemplateId = ""
}
