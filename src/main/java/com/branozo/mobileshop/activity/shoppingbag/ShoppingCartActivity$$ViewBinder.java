/*
 * Binds the shopping cart screen's views and click handlers to a ShoppingCartActivity and clears
 * them again later. bind creates an InnerUnbinder, and its constructor does all the lookups
 * against the given source. Each view is stored in the matching activity field. Four views also
 * get click listeners that call activity methods. unbind reverses this: it nulls the fields,
 * removes the four listeners, then drops the target, so it can run only once.
 */
package com.branozo.mobileshop.activity.shoppingbag;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.view.SwipeListView;

public class ShoppingCartActivity$$ViewBinder<T extends ShoppingCartActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the four views that got click listeners, so unbind can detach them
   * without looking them up again.
   */
  protected static class InnerUnbinder<T extends ShoppingCartActivity> implements Unbinder {
    protected T target;

    /**
     * This and the next three fields exist only so unbind can call setOnClickListener(null) on the
     * exact views that were wired.
     */
    private View alayPayView;

    private View wxPayView;

    private View gotoPayView;

    private View addressLayoutView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Every lookup is required: a missing id makes the Finder throw, and the quoted description
      // names the field in the error message. The activity layout must therefore contain every id
      // used here.
      target.btnBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
      target.ckAll = finder.findRequiredViewAsType(source, R.id.ck_all, "field 'ckAll'", CheckBox.class);
      target.tvShowPrice = finder.findRequiredViewAsType(source, R.id.tv_show_price, "field 'tvShowPrice'", TextView.class);
      target.tvSettlement = finder.findRequiredViewAsType(source, R.id.tv_settlement, "field 'tvSettlement'", TextView.class);
      target.list_shopping_cart = finder.findRequiredViewAsType(source, R.id.list_shopping_cart, "field 'list_shopping_cart'", SwipeListView.class);
      // When a view has both a field and a click method, it is found once, cast into the field,
      // kept for unbind, and then given its listener.
      view = finder.findRequiredView(source, R.id.alay_pay, "field 'alay_pay' and method 'alay_pay'");
      target.alay_pay = finder.castView(view, R.id.alay_pay, "field 'alay_pay'");
      alayPayView = view;
      // The debouncing listener keeps rapid repeat taps from each calling alay_pay, which matters
      // most for the pay button further down.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.alay_pay();
        }
      });
      view = finder.findRequiredView(source, R.id.wx_pay, "field 'wx_pay' and method 'wx_pay'");
      target.wx_pay = finder.castView(view, R.id.wx_pay, "field 'wx_pay'");
      wxPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.wx_pay();
        }
      });
      target.tvConfimMoney = finder.findRequiredViewAsType(source, R.id.tv_confirm_totall_money, "field 'tvConfimMoney'", TextView.class);
      target.tv_left_time = finder.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tv_left_time'", TextView.class);
      target.showUserInfo = finder.findRequiredViewAsType(source, R.id.rl_show_user_info, "field 'showUserInfo'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.tv_goto_pay, "field 'ivGoPay' and method 'gotoPay'");
      target.ivGoPay = finder.castView(view, R.id.tv_goto_pay, "field 'ivGoPay'");
      gotoPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoPay();
        }
      });
      target.tvAddresss = finder.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvAddresss'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvPhone'", TextView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvName'", TextView.class);
      target.tvShowAddress = finder.findRequiredViewAsType(source, R.id.tv_show_is_have, "field 'tvShowAddress'", TextView.class);
      // address_layout has no field on the activity, only the selectAddress click, so the view is
      // kept here and nowhere else.
      view = finder.findRequiredView(source, R.id.address_layout, "method 'selectAddress'");
      addressLayoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectAddress();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call reaches this throw instead of
      // dereferencing null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnBack = null;
      target.ckAll = null;
      target.tvShowPrice = null;
      target.tvSettlement = null;
      target.list_shopping_cart = null;
      target.alay_pay = null;
      target.wx_pay = null;
      target.tvConfimMoney = null;
      target.tv_left_time = null;
      target.showUserInfo = null;
      target.ivGoPay = null;
      target.tvAddresss = null;
      target.tvPhone = null;
      target.tvName = null;
      target.tvShowAddress = null;

      // The anonymous listeners capture target, so they are removed here; otherwise the views
      // would keep the activity reachable.
      alayPayView.setOnClickListener(null);
      alayPayView = null;
      wxPayView.setOnClickListener(null);
      wxPayView = null;
      gotoPayView.setOnClickListener(null);
      gotoPayView = null;
      addressLayoutView.setOnClickListener(null);
      addressLayoutView = null;

      // Clearing target last is what marks the bindings as released for the check at the top of
      // unbind.
      this.target = null;
    }
  }
}
