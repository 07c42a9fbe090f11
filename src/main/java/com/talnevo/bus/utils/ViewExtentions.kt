/*
 * Extension helpers that set or test a View's visibility constant.
 */
package com.talnevo.bus.utils

import android.view.View

/**
 * View 相关的扩展函数
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * False maps to GONE, so the view also gives up its layout space.
 */
fun View.show(show: Boolean) {
    if (show) visible() else gone()
}

val View.isVisible: Boolean
    get() = View.VISIBLE == visibility

val View.isGone: Boolean
    get() = View.GONE == visibility
