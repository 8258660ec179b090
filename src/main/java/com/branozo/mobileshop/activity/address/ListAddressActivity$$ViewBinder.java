/*
 * Connects a ListAddressActivity to its layout: bind creates an InnerUnbinder whose constructor
 * looks up the required views, stores two of them in the activity's fields, and wires debounced
 * click listeners that call add_new_address and back. The two clickable views are kept in the
 * unbinder so that unbind can detach their listeners. unbind can run only once, because it clears
 * target and a second call throws.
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

public class ListAddressActivity$$ViewBinder<T extends ListAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ListAddressActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so that unbind can remove the listener set on the add_new_address view.
     */
    private View view2131689628;

    private View view2131689618;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.not_login_view = finder.findRequiredViewAsType(source, R.id.not_login_view, "field 'not_login_view'", LinearLayout.class);
      target.usableRecyclerView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'usableRecyclerView'", SwipeMenuRecyclerView.class);
      view = finder.findRequiredView(source, R.id.add_new_address, "method 'add_new_address'");
      view2131689628 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.add_new_address();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_left, "method 'back'");
      view2131689618 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call fails here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.not_login_view = null;
      target.usableRecyclerView = null;

      // Listeners are detached before the references are dropped, so the views no longer call back
      // into the released activity.
      view2131689628.setOnClickListener(null);
      view2131689628 = null;
      view2131689618.setOnClickListener(null);
      view2131689618 = null;

      this.target = null;
    }
  }
}
