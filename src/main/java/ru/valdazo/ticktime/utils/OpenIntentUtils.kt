/*
 * Launches external apps for email, phone dialling and arbitrary URIs through implicit intents,
 * logging instead of crashing when no activity can handle one.
 */
package ru.valdazo.ticktime.utils

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import timber.log.Timber

object OpenIntentUtils {

    fun sendEmail(addresses: Array<String>, context: Context) {
        val intent = Intent(Intent.ACTION_SENDTO)

        val packageManager = context.packageManager
        // Lists handlers for the SENDTO action so that any from this app's own package can be
        // excluded from resolution.
        val list = packageManager.queryIntentActivities(intent, 0)

        val excludeComponentName = mutableListOf<ComponentName>()
        list.forEach {
            val packageName = it.activityInfo.packageName
            if (packageName.contains("ru.valdazo.ticktime")) {
                excludeComponentName.add(ComponentName(packageName, it.activityInfo.name))
            }
        }

        intent.data = Uri.parse("mailto:")

        // EXTRA_EXCLUDE_COMPONENTS is honoured from API 24 on, so older devices get the intent
        // without exclusions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludeComponentName.toTypedArray())
        }

        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    fun dialPhoneNumber(phoneNumber: String, context: Context) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // ACTION_DIAL only opens the dialer with the number prefilled; the user still has to
            // place the call.
            data = Uri.parse("tel:$phoneNumber")
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
    }

    /**
     * Returns true only when startActivity succeeded, so a caller can react when no installed app
     * handles appUri.
     */
    fun tryOpenApp(appUri: String, context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(appUri)
        }
        try {
            context.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            Timber.e(e)
        }
        return false
    }
}
