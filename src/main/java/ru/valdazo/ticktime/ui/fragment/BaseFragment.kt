/*
 * Base screen for MVP fragments backed by view binding. It inflates the binding in onCreateView
 * and creates a fresh CompositeDisposable in onViewCreated before running the initComponents
 * hooks. It applies the soft-input mode to the host window on every resume. In onDestroyView it
 * disposes the subscriptions and drops the binding.
 */
package ru.valdazo.ticktime.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.arellomobile.mvp.MvpAppCompatFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ru.valdazo.ticktime.R

abstract class BaseFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB
) : MvpAppCompatFragment(), BaseView {

    private var _binding: VB? = null
    /**
     * Throws NullPointerException before onCreateView or after onDestroyView, because _binding is
     * null outside that span.
     */
    val binding get() = _binding!!

    /**
     * Set anew in each onViewCreated; calling disposeOnDestroy earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var compositeDisposable: CompositeDisposable

    open val menuRes: Int? = null
    @StringRes
    open val titleRes: Int = R.string.app_name
    /**
     * By default the keyboard stays hidden on entry and the window pans instead of resizing.
     */
    protected open val windowSoftInputMode: Int =
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = bindingInflater.invoke(inflater)
        return binding.root
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        compositeDisposable = CompositeDisposable()

        // The Bundle overload runs first, then the no-argument one, so a subclass may override
        // either.
        initComponents(savedInstanceState)
        initComponents()
    }

    protected open fun initComponents() {}

    protected open fun initComponents(savedInstanceState: Bundle?) {}

    @CallSuper
    override fun onResume() {
        super.onResume()
        activity?.window?.setSoftInputMode(windowSoftInputMode)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // A disposed CompositeDisposable also disposes anything added later, which is why
        // onViewCreated makes a new one each time.
        compositeDisposable.dispose()
        _binding = null
    }

    protected fun Disposable.disposeOnDestroy() {
        compositeDisposable.add(this)
    }

    override fun showToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Hook for actions required before going to exit screen
     */
    open fun onBackPressed() {}
}
