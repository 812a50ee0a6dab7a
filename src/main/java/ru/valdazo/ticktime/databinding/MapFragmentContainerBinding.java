/*
 * Wraps the map_fragment_container layout, whose root view is itself a FragmentContainerView, so
 * getRoot and fragmentContainerView return the same object. inflate creates the view, and bind
 * only checks and casts it, with no child lookups.
 */
package ru.valdazo.ticktime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.valdazo.ticktime.R;

public final class MapFragmentContainerBinding implements ViewBinding {
  private final FragmentContainerView rootView;

  public final FragmentContainerView fragmentContainerView;

  private MapFragmentContainerBinding(FragmentContainerView rootView,
      FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }

  public static MapFragmentContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MapFragmentContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params; setting
    // attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.map_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MapFragmentContainerBinding bind(View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView. A root of
    // another type fails at the cast below.
    Objects.requireNonNull(rootView, "rootView");
    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;
    return new MapFragmentContainerBinding((FragmentContainerView) rootView, fragmentContainerView);
  }
}
