/*
 * Binds the settings activity's views and click handlers. bind creates an InnerUnbinder, and its
 * constructor looks up five required views by resource id and stores them in the target's fields.
 * It also attaches debouncing click listeners to three more views; these listeners call aboutUs,
 * clean_cache and check_version. The unbinder holds the target and those three views so that
 * unbind can null the fields and detach the listeners, and unbind can succeed only once.
 */
package com.branozo.mobileshop.activity.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.view.togglebutton.ToggleButton;

public class SettingAppActivity$$ViewBinder<T extends SettingAppActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All binding happens in the constructor, so the returned Unbinder is the only handle for
    // undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SettingAppActivity> implements Unbinder {
    protected T target;

    /**
     * These three views are held here rather than on the target, only so that unbind can clear
     * their click listeners.
     */
    private View aboutUsView;

    private View cleanCacheView;

    private View checkVersionView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.app_version = finder.findRequiredViewAsType(source, R.id.app_version, "field 'app_version'", TextView.class);
      target.umeng_menu_bottom = finder.findRequiredViewAsType(source, R.id.umeng_menu_bottom, "field 'umeng_menu_bottom'", TextView.class);
      target.push_switch = finder.findRequiredViewAsType(source, R.id.push_switch, "field 'push_switch'", CheckBox.class);
      target.toggleButton = finder.findRequiredViewAsType(source, R.id.toggleButton, "field 'toggleButton'", ToggleButton.class);
      target.cache_size = finder.findRequiredViewAsType(source, R.id.cache_size, "field 'cache_size'", TextView.class);
      // A required lookup fails instead of yielding null when the id is absent, and the
      // description string names the bound method in that error. The same local variable is reused
      // for each of the three clickable views.
      View view = finder.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
      aboutUsView = view;
      // The debouncing listener suppresses rapid repeated clicks, so a double tap runs the target
      // method once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.aboutUs();
        }
      });
      view = finder.findRequiredView(source, R.id.clean_cache, "method 'clean_cache'");
      cleanCacheView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clean_cache();
        }
      });
      view = finder.findRequiredView(source, R.id.check_version, "method 'check_version'");
      checkVersionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.check_version();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.app_version = null;
      target.umeng_menu_bottom = null;
      target.push_switch = null;
      target.toggleButton = null;
      target.cache_size = null;

      aboutUsView.setOnClickListener(null);
      aboutUsView = null;
      cleanCacheView.setOnClickListener(null);
      cleanCacheView = null;
      checkVersionView.setOnClickListener(null);
      checkVersionView = null;

      // Cleared last so that the guard above rejects any later call.
      this.target = null;
    }
  }
}
