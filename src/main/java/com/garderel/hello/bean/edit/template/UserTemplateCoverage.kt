/*
 * Mutable per-element template values; defaults on every property allow construction without
 * arguments.
 */
package com.garderel.hello.bean.edit.template

class UserTemplateCoverage {
    var angle: Int = 0
    var elementId: String = ""
    /**
     * Non-zero defaults here: elementType 3, sort 1, volume 100.
     */
    var elementType: Int = 3
    var height: Int = 0
    var indexX: Int = 0
    var indexY: Int = 0
    var isLock: Int = 0
    var isShow: Int = 0
    var opacity: Float = 0F
    var sort: Int = 1
    var templateId: String = ""
    var volume: Int = 100
    var width: Int = 0
}
