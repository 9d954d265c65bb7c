/*
 * Immutable value holding a success flag alongside a scene id.
 */
package com.garderel.hello.bean.edit

data class DataCallback(val isSuccess: Boolean, val sceneId: String)
