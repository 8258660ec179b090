/*
 * Wires two click handlers onto the verification screen and removes them again. bind creates an
 * InnerUnbinder. Its constructor looks up the clear-code and get-code views in the source and
 * attaches DebouncingOnClickListener instances that call the target's clearCode and getTvGetCode.
 * unbind later detaches both listeners and drops every reference it holds.
 */
package com.branozo.mobileshop.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branozo.mobileshop.R;

public class GetVerificationActivity$$ViewBinder<T extends com.branozo.mobileshop.activity.login.GetVerificationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.branozo.mobileshop.activity.login.GetVerificationActivity> implements Unbinder {
    protected T target;

    private View view2131689674;

    private View view2131689676;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is not in the source's layout, and the description
      // string names the method in that error.
      view = finder.findRequiredView(source, R.id.iv_ver_clear_code, "method 'clearCode'");
      view2131689674 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clearCode();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_get_code, "method 'getTvGetCode'");
      view2131689676 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.getTvGetCode();
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind finds target already null and throws, so each bind must be paired with
      // exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      view2131689674.setOnClickListener(null);
      view2131689674 = null;
      view2131689676.setOnClickListener(null);
      view2131689676 = null;

      target = null;
    }
  }
}
