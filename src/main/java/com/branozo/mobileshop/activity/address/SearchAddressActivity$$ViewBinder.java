/*
 * Binds SearchAddressActivity's views and click handlers. bind hands the finder, target and source
 * to InnerUnbinder. Its constructor looks up each view by id, fills the activity's address label,
 * current-location label and list fields, and wires four clickable views to activity methods. It
 * keeps each clickable view in a field so unbind can detach the listeners later; a second unbind
 * call throws.
 */
package com.branozo.mobileshop.activity.address;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branozo.mobileshop.R;

public class SearchAddressActivity$$ViewBinder<T extends SearchAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchAddressActivity> implements Unbinder {
    protected T target;

    /**
     * Clickable views are held here, not only on the target, so unbind can still reach them to
     * remove their listeners.
     */
    private View view2131689755;

    private View view2131689618;

    private View view2131689756;

    private View view2131689628;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.address_text = finder.findRequiredViewAsType(source, R.id.address_text, "field 'address_text'", TextView.class);
      // Fetched once as a plain View and then cast for the field, so the same instance both fills
      // current_location and receives the click listener.
      view2131689755 = finder.findRequiredView(source, R.id.current_location, "field 'current_location' and method 'returnAddress'");
      target.current_location = finder.castView(view2131689755, R.id.current_location, "field 'current_location'");
      view2131689755.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.returnAddress();
        }
      });
      target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
      view2131689618 = finder.findRequiredView(source, R.id.btn_left, "method 'cloce' and method 'back'");
      // One tap on the left button runs cloce and then back, in that order.
      view2131689618.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cloce();
          target.back();
        }
      });
      view2131689756 = finder.findRequiredView(source, R.id.reposition, "method 'reposition'");
      view2131689756.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.reposition();
        }
      });
      view2131689628 = finder.findRequiredView(source, R.id.add_new_address, "method 'add_new_address'");
      view2131689628.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.add_new_address();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag: it is nulled at the end, so a second unbind fails here
      // before touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.address_text = null;
      target.current_location = null;
      target.listView = null;

      // Each listener is removed before its reference is dropped, so the views no longer call into
      // the activity.
      view2131689755.setOnClickListener(null);
      view2131689755 = null;
      view2131689618.setOnClickListener(null);
      view2131689618 = null;
      view2131689756.setOnClickListener(null);
      view2131689756 = null;
      view2131689628.setOnClickListener(null);
      view2131689628 = null;

      this.target = null;
    }
  }
}
