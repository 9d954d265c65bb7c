/*
 * Immutable value holding an id, a target index and an isProgram flag.
 */
package com.garderel.hello.bean.edit.layer

data class FragmentSortBean (val id:String,val targetIndex:Int,val isProgram: Boolean)
