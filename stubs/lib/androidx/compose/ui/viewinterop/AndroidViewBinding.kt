// Stand-in for androidx.compose.ui:ui-viewbinding's AndroidViewBinding (that artifact is not served
// by any registry here), the overload the app calls: factory, modifier, update. As the library does,
// it shows the binding's root through AndroidView (served, ui-android), inflating with the hosting
// fragment's inflater when there is one, so that a FragmentContainerView in the layout adds its
// fragment to that fragment (or to the FragmentActivity), and removes those fragments when it
// leaves the composition.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {}
) {
    val localView = LocalView.current
    val parentFragment = remember(localView) {
        try {
            FragmentManager.findFragment<Fragment>(localView)
        } catch (e: IllegalStateException) {
            null
        }
    }
    val fragmentContainerViews = remember { mutableListOf<FragmentContainerView>() }
    val bindingHolder = remember { arrayOfNulls<ViewBinding>(1) }
    AndroidView(
        factory = { context ->
            val inflater = parentFragment?.layoutInflater ?: LayoutInflater.from(context)
            val binding = factory(inflater, FrameLayout(context), false)
            bindingHolder[0] = binding
            fragmentContainerViews.clear()
            (binding.root as? ViewGroup)?.let { findFragmentContainerViews(it, fragmentContainerViews) }
            binding.root
        },
        modifier = modifier,
        update = {
            @Suppress("UNCHECKED_CAST")
            (bindingHolder[0] as T).update()
        }
    )
    val localContext = LocalContext.current
    DisposableEffect(localContext, localView) {
        val fragmentManager = parentFragment?.childFragmentManager
            ?: (localContext as? FragmentActivity)?.supportFragmentManager
        val existingFragmentContainerViews = fragmentContainerViews.toList()
        onDispose {
            existingFragmentContainerViews.forEach { container ->
                val fragment = fragmentManager?.findFragmentById(container.id)
                if (fragment != null && !fragmentManager.isStateSaved) {
                    fragmentManager.beginTransaction().remove(fragment).commitNow()
                }
            }
        }
    }
}

private fun findFragmentContainerViews(viewGroup: ViewGroup, list: MutableList<FragmentContainerView>) {
    if (viewGroup is FragmentContainerView) {
        list += viewGroup
    } else {
        viewGroup.children.filterIsInstance<ViewGroup>().forEach { findFragmentContainerViews(it, list) }
    }
}
