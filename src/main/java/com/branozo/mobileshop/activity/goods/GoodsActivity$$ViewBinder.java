/*
 * Connects the goods screen's view fields and its three button handlers to the views found in a
 * source, and later detaches them. bind creates an InnerUnbinder, whose constructor does every
 * lookup at once. Each found view goes into a field of the target, and the calculate, back and
 * cart buttons get debouncing listeners that forward clicks to target methods. The unbinder keeps
 * those three buttons so unbind can remove their listeners. unbind then nulls every bound field
 * and the target, so a second unbind throws IllegalStateException.
 */
package com.branozo.mobileshop.activity.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.view.bottom.BottomSheetLayout;

public class GoodsActivity$$ViewBinder<T extends com.branozo.mobileshop.activity.goods.GoodsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a new unbinder, and all views are looked up in its constructor, so a
    // missing required view fails here at bind time rather than later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.branozo.mobileshop.activity.goods.GoodsActivity> implements Unbinder {
    protected T target;

    /**
     * Views that carry listeners are kept so unbind can detach them: this one is the calculate
     * button, and the two below are the back and cart buttons.
     */
    private View view2131689985;

    private View view2131689618;

    private View view2131689620;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.lv_menu = finder.findRequiredViewAsType(source, R.id.lv_menu, "field 'lv_menu'", ListView.class);
      target.lv_home = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'lv_home'", RecyclerView.class);
      target.iv_shop_cart = finder.findRequiredViewAsType(source, R.id.iv_shop_cart, "field 'iv_shop_cart'", ImageView.class);
      target.mLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mLayout'", SwipeToLoadLayout.class);
      target.bottomSheetLayout = finder.findRequiredViewAsType(source, R.id.bottomSheetLayout, "field 'bottomSheetLayout'", BottomSheetLayout.class);
      target.tvKindNum = finder.findRequiredViewAsType(source, R.id.tv_goods_kind_num, "field 'tvKindNum'", TextView.class);
      target.tvTotallMoney = finder.findRequiredViewAsType(source, R.id.tv_totall_money, "field 'tvTotallMoney'", TextView.class);
      // The calculate button both fills a field and gets a click handler, so it is found once as a
      // plain View and then cast for the field.
      view = finder.findRequiredView(source, R.id.tv_goto_calculate, "field 'ivGoPay' and method 'gotoCalculate'");
      target.ivGoPay = finder.castView(view, R.id.tv_goto_calculate, "field 'ivGoPay'");
      view2131689985 = view;
      // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
      // fast double tap calls gotoCalculate only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.gotoCalculate();
        }
      });
      target.ivLine = finder.findRequiredViewAsType(source, R.id.iv_car_divider_line, "field 'ivLine'", ImageView.class);
      target.rlLayout = finder.findRequiredViewAsType(source, R.id.rl_car_layout, "field 'rlLayout'", RelativeLayout.class);
      // The back and cart buttons have no field on the target; only their listeners are bound,
      // through the kept view.
      view = finder.findRequiredView(source, R.id.btn_left, "method 'back'");
      view2131689618 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_right, "method 'gotoShoppingCart'");
      view2131689620 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.gotoShoppingCart();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a repeated call stops here with a clear
      // message instead of failing on the already-cleared button fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lv_menu = null;
      target.lv_home = null;
      target.iv_shop_cart = null;
      target.mLayout = null;
      target.bottomSheetLayout = null;
      target.tvKindNum = null;
      target.tvTotallMoney = null;
      target.ivGoPay = null;
      target.ivLine = null;
      target.rlLayout = null;

      // Removing the listeners drops the anonymous classes, which hold the target, so the views no
      // longer keep the activity reachable.
      view2131689985.setOnClickListener(null);
      view2131689985 = null;
      view2131689618.setOnClickListener(null);
      view2131689618 = null;
      view2131689620.setOnClickListener(null);
      view2131689620 = null;

      this.target = null;
    }
  }
}
