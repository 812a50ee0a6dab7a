// Stand-in for moxy-app-compat's MvpAppCompatFragment: the published one is built on the pre-AndroidX
// support-library Fragment, so this one sits on AndroidX's Fragment and drives Moxy's own MvpDelegate
// (moxy 1.5.5). Only what the app's BaseFragment uses. Without Moxy's annotation processor there
// is no generated MoxyReflector: MvpProcessor then finds no presenters (it catches the
// NoClassDefFoundError), so for a fragment without presenters the delegate's calls do nothing.
package com.arellomobile.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment

open class MvpAppCompatFragment : Fragment() {
    private var stateSaved = false
    private var delegate: MvpDelegate<out MvpAppCompatFragment>? = null

    val mvpDelegate: MvpDelegate<*>
        get() = delegate ?: MvpDelegate(this).also { delegate = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
        mvpDelegate.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mvpDelegate.onDetach()
        mvpDelegate.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // As in Moxy: leaving the screen destroys the presenters; a saved state keeps them.
        if (requireActivity().isFinishing) {
            mvpDelegate.onDestroy()
            return
        }
        if (stateSaved) {
            stateSaved = false
            return
        }
        var anyParentIsRemoving = false
        var parent = parentFragment
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        if (isRemoving || anyParentIsRemoving) mvpDelegate.onDestroy()
    }
}
