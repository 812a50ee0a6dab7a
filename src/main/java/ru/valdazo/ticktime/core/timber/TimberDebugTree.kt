/*
 * Debug tree that also sends throwables from wtf(Throwable) to Chucker under the tag LOG.
 */
package ru.valdazo.ticktime.core.timber

import com.chuckerteam.chucker.api.ChuckerCollector

import timber.log.Timber

class TimberDebugTree(private val chuckerCollector: ChuckerCollector) : Timber.DebugTree() {
    override fun wtf(t: Throwable?) {
        t?.let { chuckerCollector.onError("LOG", t) }
        super.wtf(t)
    }
}
