/*
 * Immutable value, equal only when id, isSort and targetIndex all match.
 */
package com.garderel.hello.bean.edit.layer

data class LayerSortBean (val id:String,val isSort:Boolean,val targetIndex:Int)
