/*
 * Connects MsgFragment's annotated fields to views in its inflated layout and sends clicks on the
 * two row containers to the fragment's onClick. The constructor resolves each id in source and
 * fails with the quoted field name if a view is missing or has the wrong type. unbind later clears
 * every field and listener, so the fragment no longer holds the views.
 */
package com.gardalor.equipment.view.fragment.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardalor.equipment.R;

public class MsgFragment_ViewBinding<T extends MsgFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener set on ll_alarm_msg; the next field holds the
   * ll_sys_msg view for the same reason.
   */
  private View view2131755763;

  private View view2131755760;

  @UiThread
  public MsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.ll_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'll_msg'", LinearLayout.class);
    // One lookup serves as both the field and the click source, so the description string names
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_alarm_msg, "field 'll_alarm_msg' and method 'onClick'");
    target.ll_alarm_msg = Utils.castView(view, R.id.ll_alarm_msg, "field 'll_alarm_msg'", LinearLayout.class);
    view2131755763 = view;
    // The debouncing listener ignores repeated taps in quick succession, then forwards to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_msg2 = Utils.findRequiredViewAsType(source, R.id.tv_msg2, "field 'tv_msg2'", TextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_count2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tv_count2'", TextView.class);
    target.ll_msg2 = Utils.findRequiredViewAsType(source, R.id.ll_msg2, "field 'll_msg2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sys_msg, "field 'll_sys_msg' and method 'onClick'");
    target.ll_sys_msg = Utils.castView(view, R.id.ll_sys_msg, "field 'll_sys_msg'", LinearLayout.class);
    view2131755760 = view;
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
    // A second unbind call fails here, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_msg = null;
    target.tv_time = null;
    target.tv_count = null;
    target.ll_msg = null;
    target.ll_alarm_msg = null;
    target.tv_msg2 = null;
    target.tv_time2 = null;
    target.tv_count2 = null;
    target.ll_msg2 = null;
    target.ll_sys_msg = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // to this binding or the fragment.
    view2131755763.setOnClickListener(null);
    view2131755763 = null;
    view2131755760.setOnClickListener(null);
    view2131755760 = null;

    this.target = null;
  }
}
