/*
 * Binds the edit-address screen's views and click handlers into an EditAddressActivity instance,
 * and releases them later. bind() creates an InnerUnbinder. Its constructor looks up each required
 * view by id in source through the Finder, assigns the target's five view fields, and attaches
 * click listeners that call target's save, chose_address, back and delete. The unbinder keeps the
 * four clicked views so that unbind() can detach their listeners, null the target's fields and
 * drop the target. A second unbind() throws.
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

public class EditAddressActivity$$ViewBinder<T extends EditAddressActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call returns a new unbinder that holds its own references, so all binding work happens
    // in its constructor.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends EditAddressActivity> implements Unbinder {
    /**
     * This is non-null from construction until unbind(), and the null check there relies on that
     * to detect a repeated call.
     */
    protected T target;

    /**
     * Kept only so unbind() can clear this view's listener; the target's own save field is nulled
     * separately.
     */
    private View saveView;

    private View chooseAddressView;

    private View backView;

    private View deleteView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is absent from source, and the description string names
      // the field and method in that error.
      view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
      target.save = finder.castView(view, R.id.save, "field 'save'");
      saveView = view;
      // The debouncing listener drops a click that arrives while an earlier one is still pending
      // on the main thread, so a quick double tap runs save() once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.save();
        }
      });
      target.door_number = finder.findRequiredViewAsType(source, R.id.door_number, "field 'door_number'", TextView.class);
      view = finder.findRequiredView(source, R.id.chose_address, "field 'chose_address' and method 'chose_address'");
      target.chose_address = finder.castView(view, R.id.chose_address, "field 'chose_address'");
      chooseAddressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.chose_address();
        }
      });
      target.user_name = finder.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
      target.phone_num = finder.findRequiredViewAsType(source, R.id.phone_num, "field 'phone_num'", TextView.class);
      // The back and delete buttons only get listeners, because the activity has no field for them
      // and nothing is assigned on the target.
      view = finder.findRequiredView(source, R.id.btn_left, "method 'back'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_right, "method 'delete'");
      deleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.delete();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second call, which would otherwise dereference the view fields that were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.save = null;
      target.door_number = null;
      target.chose_address = null;
      target.user_name = null;
      target.phone_num = null;

      // Removing each listener drops the anonymous class that captures target, so these views no
      // longer reference the activity.
      saveView.setOnClickListener(null);
      saveView = null;
      chooseAddressView.setOnClickListener(null);
      chooseAddressView = null;
      backView.setOnClickListener(null);
      backView = null;
      deleteView.setOnClickListener(null);
      deleteView = null;

      // Cleared last so that the guard above trips on any later call.
      this.target = null;
    }
  }
}
