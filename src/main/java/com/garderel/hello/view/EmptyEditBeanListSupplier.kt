/*
 * Each call returns a new, empty, mutable list of FragmentEditBean.
 */
package com.garderel.hello.view

import com.garderel.hello.bean.edit.FragmentEditBean

object EmptyEditBeanListSupplier : () -> ArrayList<FragmentEditBean> {
    override fun invoke(): ArrayList<FragmentEditBean> = ArrayList()
}
