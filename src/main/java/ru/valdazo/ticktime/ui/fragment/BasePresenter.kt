package ru.valdazo.ticktime.ui.fragment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.Closeable
import timber.log.Timber

/**
 * When keeping Disposable in compositeDisposable property, you need to dispose them on some lifecycle event.
 * On attachView started compositeViewDisposable.
 * On onDestroy disposing compositeDisposable property and all it closeables.
 * On destroyView disposing compositeViewDisposable.
 */
open class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    /**
     * When keeping Disposable in compositeDisposable, call compositeDisposable.dispose on onDestroy
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * When keeping Disposable in compositeViewDisposable, call compositeViewDisposable.dispose on destroyView
     */
    private var compositeViewDisposable: CompositeDisposable? = null

    /**
     * Closeables closed on onDestroy of the whole presenter
     */
    private val closeableList: MutableList<Closeable> = mutableListOf()

    /**
     * Closed only in onDestroy, in the order they were registered.
     */
    protected fun Closeable.closeOnDestroy() {
        closeableList.add(this)
    }

    protected fun Disposable.disposeOnDestroy(): Disposable {
        compositeDisposable.add(this)
        return this
    }

    protected fun Disposable.disposeOnDestroyView(): Disposable {
        // If called before attachView, the container is still null and the disposable is not
        // tracked.
        compositeViewDisposable?.add(this)
        return this
    }

    override fun attachView(view: V) {
        super.attachView(view)
        // A fresh container per attach, since destroyView disposed the previous one and it cannot
        // accept new items.
        compositeViewDisposable = CompositeDisposable()
    }

    override fun destroyView(view: V) {
        super.destroyView(view)
        compositeViewDisposable?.dispose()
    }

    override fun onDestroy() {
        // Subscriptions are disposed before any closeable is closed.
        compositeDisposable.dispose()
        closeableList.forEach {
            // One failing close is logged and does not stop the remaining closeables from closing.
            try {
                it.close()
            } catch (e: Exception) {
                Timber.wtf(e)
            }
        }
    }

    /**
     * Hook for actions required before going to exit screen
     */
    open fun onBackPressed(){}
}
