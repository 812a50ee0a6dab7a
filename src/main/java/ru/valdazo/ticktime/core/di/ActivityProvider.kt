/*
 * Supplies an Activity; MainModule obtains it by casting the application Context.
 */
package ru.valdazo.ticktime.core.di

import android.app.Activity

interface ActivityProvider {
    fun get(): Activity
}
