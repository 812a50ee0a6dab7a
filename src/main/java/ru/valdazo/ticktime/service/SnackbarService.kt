/*
 * Builds short or long Material snackbars on the content view of whatever activity the provider
 * returns, with white message text; the snackbar is returned unshown, so callers must call show(),
 * and every builder yields null when no activity is available.
 */
package ru.valdazo.ticktime.service

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import javax.inject.Singleton
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.core.di.ActivityProvider

@Singleton
class SnackbarService @Inject constructor(
    private val activityProvider: ActivityProvider
) {

    /**
     * Read on each access so snackbars attach to the current activity rather than one captured at
     * injection.
     */
    val activity: Activity?
        get() = activityProvider.get()

    fun snackbar(@StringRes messageRes: Int) = activity?.let {
        Snackbar.make(it.findViewById<View>(android.R.id.content)!!, messageRes, Snackbar.LENGTH_SHORT)
            .also { snackbar -> snackbar.fixColor() }
    }

    fun snackbar(message: String) = activity?.let {
        Snackbar.make(it.findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_SHORT)
            .also { snackbar -> snackbar.fixColor() }
    }

    fun snackbarLong(@StringRes messageRes: Int) = activity?.let {
        Snackbar.make(it.findViewById<View>(android.R.id.content)!!, messageRes, Snackbar.LENGTH_LONG)
            .also { snackbar -> snackbar.fixColor() }
    }

    fun snackbarLong(message: String) = activity?.let {
        Snackbar.make(it.findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_LONG)
            .also { snackbar -> snackbar.fixColor() }
    }

    private fun Snackbar.fixColor() {
        // The safe call leaves the default colour if the snackbar layout has no text view with
        // this id.
        view.findViewById<TextView>(R.id.snackbar_text)?.setTextColor(
            Color.WHITE
        )
    }

}
