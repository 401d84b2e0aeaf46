/*
 * Fills an activity's view fields from a source layout and attaches click listeners to six row
 * containers. Each of those listeners forwards the clicked view to the activity's single onClick
 * method. The binder keeps its own references to those six containers, because the activity has no
 * fields for them and unbind() needs them to detach the listeners. unbind() nulls every bound
 * field, removes each listener and then clears the target, so it can run only once after
 * construction.
 */
package com.gardalor.equipment.view.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardalor.equipment.R;

public class EleSensorDataActivity_ViewBinding<T extends EleSensorDataActivity> implements Unbinder {
  protected T target;

  /**
   * This field and the five below exist only so unbind() can reach the clickable containers; they
   * are assigned in the constructor and nulled in unbind().
   */
  private View llLocationView;

  private View llAlarmView;

  private View llTemperatureView;

  private View llEleView;

  private View llVolView;

  private View llPowerView;

  @UiThread
  public EleSensorDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local variable is reused for each clickable container in turn. Each value is copied into
    // its own field before the variable is overwritten.
    View view;
    target.ivL = Utils.findRequiredViewAsType(source, R.id.iv_l, "field 'ivL'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
    target.ivR = Utils.findRequiredViewAsType(source, R.id.iv_r, "field 'ivR'", ImageView.class);
    // findRequiredView returns a plain View with no type check, so any view class with this id is
    // accepted for viewLine and v_title_color.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.v_title_color = Utils.findRequiredView(source, R.id.v_title_color, "field 'v_title_color'");
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_t1 = Utils.findRequiredViewAsType(source, R.id.tv_t1, "field 'tv_t1'", TextView.class);
    target.tv_tl1 = Utils.findRequiredViewAsType(source, R.id.tv_tl1, "field 'tv_tl1'", TextView.class);
    target.tv_t2 = Utils.findRequiredViewAsType(source, R.id.tv_t2, "field 'tv_t2'", TextView.class);
    target.tv_tl2 = Utils.findRequiredViewAsType(source, R.id.tv_tl2, "field 'tv_tl2'", TextView.class);
    target.tv_t3 = Utils.findRequiredViewAsType(source, R.id.tv_t3, "field 'tv_t3'", TextView.class);
    target.tv_tl3 = Utils.findRequiredViewAsType(source, R.id.tv_tl3, "field 'tv_tl3'", TextView.class);
    target.tv_t4 = Utils.findRequiredViewAsType(source, R.id.tv_t4, "field 'tv_t4'", TextView.class);
    target.tv_tl4 = Utils.findRequiredViewAsType(source, R.id.tv_tl4, "field 'tv_tl4'", TextView.class);
    target.tv_e1 = Utils.findRequiredViewAsType(source, R.id.tv_e1, "field 'tv_e1'", TextView.class);
    target.tv_el1 = Utils.findRequiredViewAsType(source, R.id.tv_el1, "field 'tv_el1'", TextView.class);
    target.tv_e2 = Utils.findRequiredViewAsType(source, R.id.tv_e2, "field 'tv_e2'", TextView.class);
    target.tv_el2 = Utils.findRequiredViewAsType(source, R.id.tv_el2, "field 'tv_el2'", TextView.class);
    target.tv_e3 = Utils.findRequiredViewAsType(source, R.id.tv_e3, "field 'tv_e3'", TextView.class);
    target.tv_el3 = Utils.findRequiredViewAsType(source, R.id.tv_el3, "field 'tv_el3'", TextView.class);
    target.tv_el = Utils.findRequiredViewAsType(source, R.id.tv_el, "field 'tv_el'", TextView.class);
    target.tv_ell = Utils.findRequiredViewAsType(source, R.id.tv_ell, "field 'tv_ell'", TextView.class);
    target.tv_v1 = Utils.findRequiredViewAsType(source, R.id.tv_v1, "field 'tv_v1'", TextView.class);
    target.tv_vl1 = Utils.findRequiredViewAsType(source, R.id.tv_vl1, "field 'tv_vl1'", TextView.class);
    target.tv_v2 = Utils.findRequiredViewAsType(source, R.id.tv_v2, "field 'tv_v2'", TextView.class);
    target.tv_vl2 = Utils.findRequiredViewAsType(source, R.id.tv_vl2, "field 'tv_vl2'", TextView.class);
    target.tv_v3 = Utils.findRequiredViewAsType(source, R.id.tv_v3, "field 'tv_v3'", TextView.class);
    target.tv_vl3 = Utils.findRequiredViewAsType(source, R.id.tv_vl3, "field 'tv_vl3'", TextView.class);
    target.ll_voll = Utils.findRequiredViewAsType(source, R.id.ll_voll, "field 'll_voll'", LinearLayout.class);
    target.tv_v11 = Utils.findRequiredViewAsType(source, R.id.tv_v11, "field 'tv_v11'", TextView.class);
    target.tv_vl11 = Utils.findRequiredViewAsType(source, R.id.tv_vl11, "field 'tv_vl11'", TextView.class);
    target.tv_v12 = Utils.findRequiredViewAsType(source, R.id.tv_v12, "field 'tv_v12'", TextView.class);
    target.tv_vl12 = Utils.findRequiredViewAsType(source, R.id.tv_vl12, "field 'tv_vl12'", TextView.class);
    target.tv_v13 = Utils.findRequiredViewAsType(source, R.id.tv_v13, "field 'tv_v13'", TextView.class);
    target.tv_vl13 = Utils.findRequiredViewAsType(source, R.id.tv_vl13, "field 'tv_vl13'", TextView.class);
    target.tv_power = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tv_power'", TextView.class);
    // The quoted text names the bound method and appears only in the error thrown when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.ll_location, "method 'onClick'");
    llLocationView = view;
    // DebouncingOnClickListener drops clicks while a previous click is still pending. That flag is
    // shared by all such listeners, so after one of these six rows is tapped, a tap on any other
    // is ignored until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six containers call the same method with the clicked view, so onClick must tell them
        // apart by the view it receives, such as by its id.
        target.onClick(p0);
      }
    });
    // Same wiring as the location row: store the view, then forward debounced clicks to onClick.
    view = Utils.findRequiredView(source, R.id.ll_alarm, "method 'onClick'");
    llAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_temperature, "method 'onClick'");
    llTemperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ele, "method 'onClick'");
    llEleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vol, "method 'onClick'");
    llVolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Sixth and last clickable row. It gets the same forwarding listener as the five above.
    view = Utils.findRequiredView(source, R.id.ll_power, "method 'onClick'");
    llPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind() this throws before the listener removal below, which would otherwise
    // call setOnClickListener on container fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields releases its references to the layout. The container
    // references are handled separately below.
    target.ivL = null;
    target.tvTitle = null;
    target.tvR = null;
    target.ivR = null;
    target.viewLine = null;
    target.v_title_color = null;
    target.llTitle = null;
    target.tv_location = null;
    target.tv_t1 = null;
    target.tv_tl1 = null;
    target.tv_t2 = null;
    target.tv_tl2 = null;
    target.tv_t3 = null;
    target.tv_tl3 = null;
    target.tv_t4 = null;
    target.tv_tl4 = null;
    target.tv_e1 = null;
    target.tv_el1 = null;
    target.tv_e2 = null;
    target.tv_el2 = null;
    target.tv_e3 = null;
    target.tv_el3 = null;
    target.tv_el = null;
    target.tv_ell = null;
    target.tv_v1 = null;
    target.tv_vl1 = null;
    target.tv_v2 = null;
    target.tv_vl2 = null;
    target.tv_v3 = null;
    target.tv_vl3 = null;
    target.ll_voll = null;
    target.tv_v11 = null;
    target.tv_vl11 = null;
    target.tv_v12 = null;
    target.tv_vl12 = null;
    target.tv_v13 = null;
    target.tv_vl13 = null;
    target.tv_power = null;

    // Removing each listener matters because the anonymous listener holds target. Left attached,
    // the view would keep the activity reachable, and a click could reach onClick after unbinding.
    llLocationView.setOnClickListener(null);
    llLocationView = null;
    llAlarmView.setOnClickListener(null);
    llAlarmView = null;
    llTemperatureView.setOnClickListener(null);
    llTemperatureView = null;
    llEleView.setOnClickListener(null);
    llEleView = null;
    llVolView.setOnClickListener(null);
    llVolView = null;
    llPowerView.setOnClickListener(null);
    llPowerView = null;

    // Set last so the null check at the top rejects any further unbind() call.
    this.target = null;
  }
}
