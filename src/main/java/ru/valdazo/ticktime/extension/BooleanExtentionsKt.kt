/*
 * Boolean helpers that run a block only when true, or map true and false to 1 and 0.
 */
package ru.valdazo.ticktime.extension

inline fun <T> Boolean.ifDo(trueBlock: () -> T): T? = if (this) trueBlock() else null
fun Boolean.toInt() = if (this) 1 else 0
