/*
 * Shows a toast whose text carries an absolute-size span, so the font size can be chosen. The
 * string-resource overload resolves the text and delegates to the string version.
 */
package ru.valdazo.ticktime.extension

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.showToast(
    @StringRes resId: Int,
    textSize: Int = 12,
    duration: Int = Toast.LENGTH_LONG
) = showToast(getString(resId), textSize, duration)

fun Context.showToast(
    text: String,
    textSize: Int = 12,
    duration: Int = Toast.LENGTH_LONG
) {
    Toast.makeText(
        this,
        SpannedString(SpannableStringBuilder().apply {
            // The true flag makes textSize count in density-independent pixels; the default is 12.
            val span = AbsoluteSizeSpan(textSize, true)
            val spanStartIndex = this.length
            append(text)
            // The span covers exactly the appended text, from the builder's length before
            // appending to its new end.
            setSpan(span, spanStartIndex, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }),
        duration
    ).show()
}
