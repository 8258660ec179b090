/*
 * Binds UserCenterAddressActivity's views: the constructor fills the not-logged-in panel and
 * swipe-menu list fields and wires the add-address and left buttons. It keeps those two buttons in
 * fields so unbind can remove their listeners. unbind clears the fields and listeners and throws
 * if it is called again.
 */
package com.branozo.mobileshop.activity.address;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.swipe.SwipeMenuRecyclerView;

public class UserCenterAddressActivity$$ViewBinder<T extends UserCenterAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserCenterAddressActivity> implements Unbinder {
    protected T target;

    private View view2131689628;

    private View view2131689618;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup needs the id to be present in the layout; the string names the field for the
      // lookup's error message.
      target.not_login_view = finder.findRequiredViewAsType(source, R.id.not_login_view, "field 'not_login_view'", LinearLayout.class);
      target.usableRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'usableRecyclerView'", SwipeMenuRecyclerView.class);
      // Held as a field because the target has no field for this view, yet unbind still needs it
      // to detach the listener.
      view2131689628 = finder.findRequiredView(source, R.id.add_new_address, "method 'add_new_address'");
      view2131689628.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.add_new_address();
        }
      });
      view2131689618 = finder.findRequiredView(source, R.id.btn_left, "method 'back'");
      view2131689618.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks the bindings as already cleared, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.not_login_view = null;
      target.usableRecyclerView = null;

      view2131689628.setOnClickListener(null);
      view2131689628 = null;
      view2131689618.setOnClickListener(null);
      view2131689618 = null;

      this.target = null;
    }
  }
}
