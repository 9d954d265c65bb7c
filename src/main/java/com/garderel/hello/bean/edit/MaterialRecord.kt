/*
 * Material entry with URLs, classification, sort order, usage count and vip value.
 */
package com.garderel.hello.bean.edit

data class MaterialRecord(
    val coverUrl: String,
    val id: String,
    val materialClassify: String,
    val materialId: String,
    val materialName: String,
    val materialType: Int,
    val materialUrl: String,
    val sort: Int,
    val status: Int,
    val usageCounter: Int,
    val vip: Int
) {
    /**
     * Declared in the body, so left out of equals, hashCode, copy and toString; both start at
     * zero.
     */
    var height: Int = 0
    var width: Int = 0;
}
