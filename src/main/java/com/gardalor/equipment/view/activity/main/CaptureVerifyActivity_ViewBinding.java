/*
 * Connects CaptureVerifyActivity's annotated fields to the views found under a root view and sends
 * clicks on the four image views to its onClick. The constructor looks up every id and throws,
 * naming the field, if a view is absent or has the wrong type. unbind clears every field and
 * listener and may run only once; a second call throws IllegalStateException.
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
import com.youth.banner.Banner;

public class CaptureVerifyActivity_ViewBinding<T extends CaptureVerifyActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * These four references keep the clickable views so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View view2131755297;

  private View view2131755300;

  private View view2131755293;

  private View view2131755292;

  @UiThread
  public CaptureVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layItem = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'layItem'", LinearLayout.class);
    target.layBanner = Utils.findRequiredViewAsType(source, R.id.lay_banner, "field 'layBanner'", LinearLayout.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", Banner.class);
    // The view is found and cast in two steps because the untyped reference is also needed to
    // attach the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_item, "field 'iv_item' and method 'onClick'");
    target.iv_item = Utils.castView(view, R.id.iv_item, "field 'iv_item'", ImageView.class);
    view2131755297 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps on a toggle icon flips
    // the section only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_jianyan, "field 'iv_jianyan' and method 'onClick'");
    target.iv_jianyan = Utils.castView(view, R.id.iv_jianyan, "field 'iv_jianyan'", ImageView.class);
    view2131755300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layFalse = Utils.findRequiredViewAsType(source, R.id.lay_false, "field 'layFalse'", LinearLayout.class);
    target.layTrue = Utils.findRequiredViewAsType(source, R.id.lay_true, "field 'layTrue'", LinearLayout.class);
    target.layChanp = Utils.findRequiredViewAsType(source, R.id.lay_chanp, "field 'layChanp'", LinearLayout.class);
    target.layJianyan = Utils.findRequiredViewAsType(source, R.id.lay_jianyan, "field 'layJianyan'", LinearLayout.class);
    target.tvTishi1 = Utils.findRequiredViewAsType(source, R.id.tv_tishi1, "field 'tvTishi1'", TextView.class);
    target.tvTishi2 = Utils.findRequiredViewAsType(source, R.id.tv_tishi2, "field 'tvTishi2'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_name, "field 'iv_name' and method 'onClick'");
    target.iv_name = Utils.castView(view, R.id.iv_name, "field 'iv_name'", ImageView.class);
    view2131755293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_tenantName = Utils.findRequiredViewAsType(source, R.id.tv_tenantName, "field 'tv_tenantName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tenantName, "field 'iv_tenantName' and method 'onClick'");
    target.iv_tenantName = Utils.castView(view, R.id.iv_tenantName, "field 'iv_tenantName'", ImageView.class);
    view2131755292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv001 = Utils.findRequiredViewAsType(source, R.id.tv001, "field 'tv001'", TextView.class);
    target.tv002 = Utils.findRequiredViewAsType(source, R.id.tv002, "field 'tv002'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail later on the already-nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.layItem = null;
    target.layBanner = null;
    target.banner2 = null;
    target.iv_item = null;
    target.iv_jianyan = null;
    target.layFalse = null;
    target.layTrue = null;
    target.layChanp = null;
    target.layJianyan = null;
    target.tvTishi1 = null;
    target.tvTishi2 = null;
    target.tv_name = null;
    target.iv_name = null;
    target.tv_tenantName = null;
    target.iv_tenantName = null;
    target.tv001 = null;
    target.tv002 = null;
    target.tv1 = null;
    target.tv2 = null;

    // Clearing each listener breaks the link from the view back to the target through the
    // anonymous listener.
    view2131755297.setOnClickListener(null);
    view2131755297 = null;
    view2131755300.setOnClickListener(null);
    view2131755300 = null;
    view2131755293.setOnClickListener(null);
    view2131755293 = null;
    view2131755292.setOnClickListener(null);
    view2131755292 = null;

    // Setting the field to null last is what makes a later unbind call throw.
    this.target = null;
  }
}
