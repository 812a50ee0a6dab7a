/*
 * Inflates the fragment_address_map layout and exposes its root LinearLayout, the
 * InterceptTouchMapView and the marker LinearLayout as typed fields. Both inflate overloads lead
 * to bind, which looks up each child by ID and fails at once if one is absent.
 */
package ru.valdazo.ticktime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valdazo.ticktime.R;
import ru.valdazo.ticktime.ui.widget.InterceptTouchMapView;

public final class FragmentAddressMapBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final InterceptTouchMapView mapview;

  public final LinearLayout markerLayout;

  private FragmentAddressMapBinding(LinearLayout rootView,
      InterceptTouchMapView mapview, LinearLayout markerLayout) {
    this.rootView = rootView;
    this.mapview = mapview;
    this.markerLayout = markerLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAddressMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAddressMapBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply only layout params, and the view is
    // then added by hand. Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_address_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAddressMapBinding bind(View rootView) {
    int id;
    // Each break leaves id set to the view that was not found, so the thrown message names it, for
    // example the mapview ID when that child is absent.
    missingId: {
      id = R.id.mapview;
      InterceptTouchMapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.markerLayout;
      LinearLayout markerLayout = ViewBindings.findChildViewById(rootView, id);
      if (markerLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new FragmentAddressMapBinding((LinearLayout) rootView, mapview, markerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
