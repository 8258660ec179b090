/*
 * Connects the activity's view fields to the views in its layout through ButterKnife's Finder, and
 * clears them again later. bind hands the target to an InnerUnbinder whose constructor looks up
 * each field by resource id and expected type. unbind nulls the same fields and drops the target,
 * so a second unbind throws.
 */
package com.branozo.mobileshop.activity.entrance;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branozo.mobileshop.R;

/**
 * ButterKnife calls bind; all the lookup work happens in the InnerUnbinder constructor, so the
 * fields are filled by the time bind returns.
 */
public class EntranceActivity$$ViewBinder<T extends com.branozo.mobileshop.activity.entrance.EntranceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.branozo.mobileshop.activity.entrance.EntranceActivity> implements Unbinder {
    /**
     * The bound activity; null marks the bindings as already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent from source or the view is not of the
      // given class. The quoted text names the field in that failure message.
      target.address_layout = finder.findRequiredViewAsType(source, R.id.address_layout, "field 'address_layout'", RelativeLayout.class);
      target.slide_menu = finder.findRequiredViewAsType(source, R.id.slide_menu, "field 'slide_menu'", ImageView.class);
      target.icon_refresh_location = finder.findRequiredViewAsType(source, R.id.icon_refresh_location, "field 'icon_refresh_location'", ImageView.class);
      target.icon_refresh_car = finder.findRequiredViewAsType(source, R.id.icon_refresh_car, "field 'icon_refresh_car'", ImageView.class);
      target.icon_help_car = finder.findRequiredViewAsType(source, R.id.icon_help_car, "field 'icon_help_car'", ImageView.class);
      target.user_message = finder.findRequiredViewAsType(source, R.id.user_message, "field 'user_message'", ImageView.class);
      target.address_text = finder.findRequiredViewAsType(source, R.id.address_text, "field 'address_text'", TextView.class);
      target.before_you = finder.findRequiredViewAsType(source, R.id.before_you, "field 'before_you'", TextView.class);
      target.car_message = finder.findRequiredViewAsType(source, R.id.car_message, "field 'car_message'", TextView.class);
      target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
      target.scheduled_time = finder.findRequiredViewAsType(source, R.id.scheduled_time, "field 'scheduled_time'", TextView.class);
      target.icon_local = finder.findRequiredViewAsType(source, R.id.icon_local, "field 'icon_local'", ImageView.class);
      target.second_view = finder.findRequiredViewAsType(source, R.id.second_view, "field 'second_view'", LinearLayout.class);
      target.first_view = finder.findRequiredViewAsType(source, R.id.first_view, "field 'first_view'", RelativeLayout.class);
      target.car_num_around = finder.findRequiredViewAsType(source, R.id.car_num_around, "field 'car_num_around'", TextView.class);
      target.go_buy = finder.findRequiredViewAsType(source, R.id.go_buy, "field 'go_buy'", Button.class);
      // The field name and the resource id differ here (tvAppDesc against tv_app_desc); the
      // message uses the field name.
      target.tvAppDesc = finder.findRequiredViewAsType(source, R.id.tv_app_desc, "field 'tvAppDesc'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After a first unbind the target is null, so a repeated call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.address_layout = null;
      target.slide_menu = null;
      target.icon_refresh_location = null;
      target.icon_refresh_car = null;
      target.icon_help_car = null;
      target.user_message = null;
      target.address_text = null;
      target.before_you = null;
      target.car_message = null;
      target.distance = null;
      target.scheduled_time = null;
      target.icon_local = null;
      target.second_view = null;
      target.first_view = null;
      target.car_num_around = null;
      target.go_buy = null;
      target.tvAppDesc = null;

      // Dropping the reference releases the activity and arms the guard above.
      this.target = null;
    }
  }
}
