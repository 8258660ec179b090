/*
 * Binds ChoseAddressActivity's map, search field and two list fields to views found in the given
 * source, and sends clicks on the left button to its back method through a debouncing listener.
 * bind does all lookups at once by building an InnerUnbinder, and the findRequired calls throw if
 * a view is absent. unbind nulls those fields, detaches the click listener and clears the target,
 * so a second call throws IllegalStateException.
 */
package com.branozo.mobileshop.activity.address;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.branozo.mobileshop.R;

public class ChoseAddressActivity$$ViewBinder<T extends ChoseAddressActivity>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChoseAddressActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the clicked button so unbind can remove its listener.
     */
    private View view2131689618;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mapView = finder.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
      target.mKeywordText = finder.findRequiredViewAsType(source, R.id.input_edittext, "field 'mKeywordText'", AutoCompleteTextView.class);
      target.minputlist = finder.findRequiredViewAsType(source, R.id.inputlist, "field 'minputlist'", ListView.class);
      target.location_list = finder.findRequiredViewAsType(source, R.id.location_list, "field 'location_list'", ListView.class);
      view = finder.findRequiredView(source, R.id.btn_left, "method 'back'");
      view2131689618 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran on this instance.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mapView = null;
      target.mKeywordText = null;
      target.minputlist = null;
      target.location_list = null;

      view2131689618.setOnClickListener(null);
      view2131689618 = null;

      this.target = null;
    }
  }
}
