/*
 * Holds one local audio item's content Uri, name and path, plus selection state.
 */
package com.garderel.hello.bean.materials

import android.net.Uri

data class LocalAudioBean(
    val id: Long,
    val contentUri: Uri,
    val displayName: String,
    val path: String,
    var isCheck: Boolean = false,
    var position: Int = -1,
) {
}
