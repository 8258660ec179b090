/*
 * ButterKnife binder that wires AddAddressActivity's annotated views and click handlers. bind
 * creates an InnerUnbinder, whose constructor looks up each required view by id and assigns it to
 * the activity's field. It also attaches debouncing click listeners that call save, chose_address
 * and back. The unbinder keeps the clickable views so unbind can detach their listeners and null
 * the fields. unbind may run only once, because a second call throws.
 */
package com.branozo.mobileshop.activity.address;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branozo.mobileshop.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddAddressActivity> implements Unbinder {
    protected T target;

    /**
     * Clickable views are kept so unbind can remove their listeners.
     */
    private View view2131689626;

    private View view2131689624;

    private View view2131689618;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is missing from the layout, and this description string
      // goes into that error message.
      view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
      target.save = finder.castView(view, R.id.save, "field 'save'");
      view2131689626 = view;
      // DebouncingOnClickListener drops clicks that arrive before its re-enable has been posted
      // back on the main thread, which protects save from a rapid double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.save();
        }
      });
      target.door_number = finder.findRequiredViewAsType(source, R.id.door_number, "field 'door_number'", TextView.class);
      view = finder.findRequiredView(source, R.id.chose_address, "field 'chose_address' and method 'chose_address'");
      target.chose_address = finder.castView(view, R.id.chose_address, "field 'chose_address'");
      view2131689624 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chose_address();
        }
      });
      target.user_name = finder.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
      target.phone_num = finder.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", TextView.class);
      // btn_left is bound only for its click handler, because the activity has no field for it.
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
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.save = null;
      target.door_number = null;
      target.chose_address = null;
      target.user_name = null;
      target.phone_num = null;

      // Listeners are removed before the references are dropped, so the views stop holding
      // callbacks into the activity.
      view2131689626.setOnClickListener(null);
      view2131689626 = null;
      view2131689624.setOnClickListener(null);
      view2131689624 = null;
      view2131689618.setOnClickListener(null);
      view2131689618 = null;

      this.target = null;
    }
  }
}
