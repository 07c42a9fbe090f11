/*
 * Null-safe emptiness checks; a whitespace-only string counts as non-empty.
 */
package com.talnevo.bus.utils

import kotlin.jvm.JvmStatic

object StringUtil {
    @JvmStatic
    fun isEmpty(s: String?): Boolean = s == null || "" == s

    @JvmStatic
    fun isNotEmpty(s: String?): Boolean = s != null && "" != s
}
