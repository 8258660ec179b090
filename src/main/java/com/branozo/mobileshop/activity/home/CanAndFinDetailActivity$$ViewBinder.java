/*
 * Wires the order detail screen's view fields to its layout and releases them again. bind hands
 * the target, finder and source to a new InnerUnbinder. That unbinder's constructor looks up each
 * view by resource id and assigns it to the matching field on the target, and unbind sets those
 * same fields back to null. The fields can be used only after binding, and each unbinder can be
 * released only once.
 */
package com.branozo.mobileshop.activity.home;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.view.AutoListView;
import com.branozo.mobileshop.view.CircleImageView;
import com.branozo.mobileshop.view.ContainMapView;

/**
 * Each call builds a fresh unbinder, so every binding holds its own reference to the target and is
 * released on its own.
 */
public class CanAndFinDetailActivity$$ViewBinder<T extends CanAndFinDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between binding and release; a null target marks a binding that has already
   * been cleared.
   */
  protected static class InnerUnbinder<T extends CanAndFinDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup uses the Required form, so a missing view or one of another type stops binding
     * with an error naming the quoted field, rather than leaving that field null.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // swipe_target is the id SwipeToLoadLayout looks up for its content view, so this scroll
      // view is also the child that the swipe layout bound below pulls to refresh.
      target.mScrollView = finder.findRequiredViewAsType(source, R.id.swipe_target, "field 'mScrollView'", ScrollView.class);
      target.tvRightTitle = finder.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.autoLv = finder.findRequiredViewAsType(source, R.id.lv_good_view, "field 'autoLv'", AutoListView.class);
      target.tvOrderStatus = finder.findRequiredViewAsType(source, R.id.tv_detail_order_status, "field 'tvOrderStatus'", TextView.class);
      target.tvShowStatus = finder.findRequiredViewAsType(source, R.id.tv_detail_status_show, "field 'tvShowStatus'", TextView.class);
      target.tvDeivelerInfo = finder.findRequiredViewAsType(source, R.id.tv_detail_person_info, "field 'tvDeivelerInfo'", TextView.class);
      target.tvDeliderPhone = finder.findRequiredViewAsType(source, R.id.tv_delider_phone, "field 'tvDeliderPhone'", TextView.class);
      target.ivDeivelerIcon = finder.findRequiredViewAsType(source, R.id.iv_detail_persion_icon, "field 'ivDeivelerIcon'", CircleImageView.class);
      target.tvTotalMoney = finder.findRequiredViewAsType(source, R.id.tv_detail_total_money, "field 'tvTotalMoney'", TextView.class);
      target.tvReceiverPerson = finder.findRequiredViewAsType(source, R.id.tv_detail_person_receiver, "field 'tvReceiverPerson'", TextView.class);
      target.tvReceiverAddress = finder.findRequiredViewAsType(source, R.id.tv_detail_address_receiver, "field 'tvReceiverAddress'", TextView.class);
      target.tvOrderNo = finder.findRequiredViewAsType(source, R.id.tv_detail_order_no, "field 'tvOrderNo'", TextView.class);
      target.tvPlaceOrderTime = finder.findRequiredViewAsType(source, R.id.tv_detail_place_order_time, "field 'tvPlaceOrderTime'", TextView.class);
      target.tvPayForTime = finder.findRequiredViewAsType(source, R.id.tv_detail_payfor_time, "field 'tvPayForTime'", TextView.class);
      target.tvCompleteTime = finder.findRequiredViewAsType(source, R.id.tv_detail_complete_time, "field 'tvCompleteTime'", TextView.class);
      target.tvBackMoneyTime = finder.findRequiredViewAsType(source, R.id.tv_detail_back_money_time, "field 'tvBackMoneyTime'", TextView.class);
      // The field name and the id prefix differ here (rlPayforLayou from ll_need_option_view); the
      // cast is to RelativeLayout, and the layout's view must match that type.
      target.rlPayforLayou = finder.findRequiredViewAsType(source, R.id.ll_need_option_view, "field 'rlPayforLayou'", RelativeLayout.class);
      target.tvCancelOrder = finder.findRequiredViewAsType(source, R.id.tv_need_cancel_order, "field 'tvCancelOrder'", TextView.class);
      target.tvGoPay = finder.findRequiredViewAsType(source, R.id.tv_need_go_pay, "field 'tvGoPay'", TextView.class);
      target.tvShowDistance = finder.findRequiredViewAsType(source, R.id.tv_show_distance, "field 'tvShowDistance'", TextView.class);
      // The wrapper view and the map view inside it (mMapView, bound below) are separate fields
      // from separate ids.
      target.containMapView = finder.findRequiredViewAsType(source, R.id.cmv_contain_view, "field 'containMapView'", ContainMapView.class);
      target.llContainLayou = finder.findRequiredViewAsType(source, R.id.ll_contain_mapview, "field 'llContainLayou'", LinearLayout.class);
      target.mMapView = finder.findRequiredViewAsType(source, R.id.mv_detail_mapview, "field 'mMapView'", MapView.class);
      target.mSwipeLayout = finder.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'", SwipeToLoadLayout.class);
      target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_status_desc, "field 'tvDesc'", TextView.class);
      target.tvCancelTime = finder.findRequiredViewAsType(source, R.id.tv_detail_order_cancel_time, "field 'tvCancelTime'", TextView.class);
      target.rlExcetionTime = finder.findRequiredViewAsType(source, R.id.rl_exception_time, "field 'rlExcetionTime'", RelativeLayout.class);
      target.tvArriverTime = finder.findRequiredViewAsType(source, R.id.tv_arriver_time, "field 'tvArriverTime'", TextView.class);
      target.tvRefoundsTime = finder.findRequiredViewAsType(source, R.id.tv_detail_refounds_time, "field 'tvRefoundsTime'", TextView.class);
      target.tvExceptTime = finder.findRequiredViewAsType(source, R.id.tv_except_time, "field 'tvExceptTime'", TextView.class);
    }

    @Override
    public void unbind() {
      // Reading the field into a local lets the null check and the clearing act on one reference;
      // a second call finds null and throws instead of silently succeeding.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears every field the constructor set, in the same order, so no bound view stays
      // reachable through the target.
      target.mScrollView = null;
      target.tvRightTitle = null;
      target.tvTitle = null;
      target.autoLv = null;
      target.tvOrderStatus = null;
      target.tvShowStatus = null;
      target.tvDeivelerInfo = null;
      target.tvDeliderPhone = null;
      target.ivDeivelerIcon = null;
      target.tvTotalMoney = null;
      target.tvReceiverPerson = null;
      target.tvReceiverAddress = null;
      target.tvOrderNo = null;
      target.tvPlaceOrderTime = null;
      target.tvPayForTime = null;
      target.tvCompleteTime = null;
      target.tvBackMoneyTime = null;
      target.rlPayforLayou = null;
      target.tvCancelOrder = null;
      target.tvGoPay = null;
      target.tvShowDistance = null;
      target.containMapView = null;
      target.llContainLayou = null;
      target.mMapView = null;
      target.mSwipeLayout = null;
      target.tvDesc = null;
      target.tvCancelTime = null;
      target.rlExcetionTime = null;
      target.tvArriverTime = null;
      target.tvRefoundsTime = null;
      target.tvExceptTime = null;

      // Dropping the target last is what makes any later unbind call throw.
      this.target = null;
    }
  }
}
