/*
 * Small, independent helpers with no shared state. They turn a drawable resource into a Compose
 * bitmap, check which characters a string holds, and report errors to Crashlytics and Timber. They
 * also switch View visibility, set Rx threading and throttle clicks.
 */
package ru.valdazo.ticktime.extension

import android.view.View
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Must run inside composition because it reads LocalContext.current; yields null when the drawable
 * lookup returns null.
 */
@Composable
fun loadXmlDrawable(@DrawableRes resId: Int): ImageBitmap? =
    ContextCompat.getDrawable(LocalContext.current, resId)?.toBitmap()?.asImageBitmap()

/**
 * Spaces are accepted, so "ab 12" passes and "a-b" fails at '-'; an empty string returns true
 * because the loop never runs.
 */
fun String.isOnlyLettersOrDigits(): Boolean {
    for (char in this) if (!char.isLetterOrDigit() && char != ' ') return false
    return true
}

fun String.isDigitsOrBlank(): Boolean {
    for (char in this) if (!char.isDigit() && char != ' ') return false
    return true
}

/**
 * Beyond letters and digits only '.', ',' and ' ' pass, so "3,5 kg." is true and "a!" is false.
 */
fun String.isOnlyLettersOrDigitsOrPunctuation(): Boolean {
    for (char in this) if (!char.isLetterOrDigit() && char != '.' && char != ',' && char != ' ') return false
    return true
}

/**
 * Reports without rethrowing, so the caller carries on after the call.
 */
fun skippableException(ex: Exception) {
    Timber.wtf(ex)
    FirebaseCrashlytics.getInstance().recordException(ex)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Any state other than VISIBLE, including INVISIBLE, leads to show().
 */
fun View.toggle() {
    if (visibility == View.VISIBLE) gone() else show()
}

fun View.visible(visible: Boolean) = if (visible) show() else gone()

/**
 * doOnError only observes, so the error still reaches the subscriber.
 */
fun <T> Observable<T>.logErrors(): Observable<T> = doOnError {
    FirebaseCrashlytics.getInstance().recordException(it)
    Timber.wtf(it)
}

/**
 * For a CompositeException, returns the first inner exception of type T; inner composites are not
 * searched.
 */
inline fun <reified T> Throwable.getExceptionOfType(): T? = when (this) {
    is T -> this
    is CompositeException -> this.exceptions.firstOrNull { it is T } as T?
    else -> null
}

fun Completable.logErrors(): Completable = doOnError {
    FirebaseCrashlytics.getInstance().recordException(it)
    Timber.wtf(it)
}

/**
 * Upstream work runs on the io pool and emissions are delivered on the main thread.
 */
fun <T> Observable<T>.async(): Observable<T> = subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Clicks within 300 ms after an accepted one are dropped; the caller owns the returned Disposable
 * and must dispose it to release the view listener.
 */
fun View.onClick(listener: () -> Unit): Disposable =
    clicks()
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .subscribe { listener.invoke() }

/**
 * Stops at the first match; an empty list gives false.
 */
fun <T> List<T>.contains(predicate: (T) -> Boolean): Boolean = firstOrNull { predicate(it) } != null
