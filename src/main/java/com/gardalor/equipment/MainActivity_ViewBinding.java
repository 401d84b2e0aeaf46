/*
 * Binds a MainActivity's view fields to views looked up by id in a source view, and routes clicks
 * on four containers to the activity's single onClick through debouncing listeners. The
 * constructor does every lookup and wiring step; unbind undoes them by nulling each bound field,
 * detaching the four listeners and dropping the target. The four container views are stored only
 * so unbind can reach them again. unbind must follow construction and can run once; a second call
 * throws IllegalStateException because target is already null.
 */
package com.gardalor.equipment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this container's click listener; ll02View to ll04View serve the
   * same purpose.
   */
  private View ll01View;

  private View ll02View;

  private View ll03View;

  private View ll04View;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view has another
    // class, and the quoted text names the field in that error.
    target.iv_01 = Utils.findRequiredViewAsType(source, R.id.iv_01, "field 'iv_01'", ImageView.class);
    target.iv_02 = Utils.findRequiredViewAsType(source, R.id.iv_02, "field 'iv_02'", ImageView.class);
    target.iv_03 = Utils.findRequiredViewAsType(source, R.id.iv_03, "field 'iv_03'", ImageView.class);
    target.iv_04 = Utils.findRequiredViewAsType(source, R.id.iv_04, "field 'iv_04'", ImageView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.rl_add = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rl_add'", RelativeLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.rl_feContent = Utils.findRequiredViewAsType(source, R.id.rl_feContent, "field 'rl_feContent'", RelativeLayout.class);
    target.iv_feActive = Utils.findRequiredViewAsType(source, R.id.iv_feActive, "field 'iv_feActive'", ImageView.class);
    target.rl_cmContent = Utils.findRequiredViewAsType(source, R.id.rl_cmContent, "field 'rl_cmContent'", RelativeLayout.class);
    target.iv_cmActive = Utils.findRequiredViewAsType(source, R.id.iv_cmActive, "field 'iv_cmActive'", ImageView.class);
    target.iv_active = Utils.findRequiredViewAsType(source, R.id.iv_active, "field 'iv_active'", ImageView.class);
    target.tv_01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv_01'", TextView.class);
    target.tv_02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv_02'", TextView.class);
    target.tv_03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv_03'", TextView.class);
    target.tv_04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv_04'", TextView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // Field and id names differ here: btnExit is bound from btn_exit and is a RelativeLayout, not
    // a Button.
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", RelativeLayout.class);
    target.ll_userInfo = Utils.findRequiredViewAsType(source, R.id.ll_userInfo, "field 'll_userInfo'", LinearLayout.class);
    target.lv_driverList = Utils.findRequiredViewAsType(source, R.id.lv_driverList, "field 'lv_driverList'", RecyclerView.class);
    // Same mismatch as btnExit: ivBackg comes from the id iv_backg.
    target.ivBackg = Utils.findRequiredViewAsType(source, R.id.iv_backg, "field 'ivBackg'", ImageView.class);
    View view;
    // All four containers call the same target.onClick, so that handler must tell them apart by
    // the View it receives; the debouncing listener filters rapid repeat taps before they reach
    // it.
    view = Utils.findRequiredView(source, R.id.ll_01, "method 'onClick'");
    ll01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_02, "method 'onClick'");
    ll02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_03, "method 'onClick'");
    ll03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_04, "method 'onClick'");
    ll04View = view;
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
    // A local copy is checked so the guard and the field clearing below use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_01 = null;
    target.iv_02 = null;
    target.iv_03 = null;
    target.iv_04 = null;
    target.iv_img = null;
    target.rl_add = null;
    target.rl_content = null;
    target.rl_feContent = null;
    target.iv_feActive = null;
    target.rl_cmContent = null;
    target.iv_cmActive = null;
    target.iv_active = null;
    target.tv_01 = null;
    target.tv_02 = null;
    target.tv_03 = null;
    target.tv_04 = null;
    target.tv_userName = null;
    target.tv_phone = null;
    target.btnExit = null;
    target.ll_userInfo = null;
    target.lv_driverList = null;
    target.ivBackg = null;


    // Listeners are removed before the views are dropped, because each anonymous listener captures
    // target and would otherwise keep the activity reachable through the view.
    ll01View.setOnClickListener(null);
    ll01View = null;

    ll02View.setOnClickListener(null);
    ll02View = null;

    ll03View.setOnClickListener(null);
    ll03View = null;

    ll04View.setOnClickListener(null);
    ll04View = null;

    // Cleared last, after every field and listener, so any later unbind hits the guard above.
    this.target = null;
  }
}
