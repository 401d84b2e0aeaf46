/*
 * Connects the activity's annotated view fields to views in an inflated hierarchy and later
 * detaches them. The constructor looks up each id in source and assigns the typed view to the
 * matching field on target, and unbind sets those same fields to null and drops target. Calls pair
 * one to one: one constructor call, then at most one successful unbind.
 */
package com.gardalor.equipment.view.activity.main.eledata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardalor.equipment.R;

/**
 * Generic over T, so a subclass of the activity can be bound through the same inherited fields.
 */
public class EleDataVActivity_ViewBinding<T extends EleDataVActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is the only record that the bindings
   * are gone.
   */
  protected T target;

  /**
   * Each lookup throws IllegalStateException naming the field when the id is absent from source or
   * the view is not of the requested class.
   */
  @UiThread
  public EleDataVActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Title views are bound first, then the row containers, then the six rows in order. Order
    // matters only for which missing view is reported, since the first failure ends the
    // constructor.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
    target.ll_line1 = Utils.findRequiredViewAsType(source, R.id.ll_line1, "field 'll_line1'", LinearLayout.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    target.ll_4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll_4'", LinearLayout.class);
    target.ll_5 = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'll_5'", LinearLayout.class);
    target.ll_6 = Utils.findRequiredViewAsType(source, R.id.ll_6, "field 'll_6'", LinearLayout.class);
    target.tv_limitType1 = Utils.findRequiredViewAsType(source, R.id.tv_limitType1, "field 'tv_limitType1'", TextView.class);
    target.et_limit1 = Utils.findRequiredViewAsType(source, R.id.et_limit1, "field 'et_limit1'", EditText.class);
    target.tv_status1 = Utils.findRequiredViewAsType(source, R.id.tv_status1, "field 'tv_status1'", TextView.class);
    target.tv_unit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tv_unit1'", TextView.class);
    // et_content1 is requested as TextView, matching its declared type, so the layout may hold
    // either a TextView or an EditText under that id.
    target.et_content1 = Utils.findRequiredViewAsType(source, R.id.et_content1, "field 'et_content1'", TextView.class);
    target.tv_limitType2 = Utils.findRequiredViewAsType(source, R.id.tv_limitType2, "field 'tv_limitType2'", TextView.class);
    target.et_limit2 = Utils.findRequiredViewAsType(source, R.id.et_limit2, "field 'et_limit2'", EditText.class);
    target.tv_status2 = Utils.findRequiredViewAsType(source, R.id.tv_status2, "field 'tv_status2'", TextView.class);
    target.tv_unit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tv_unit2'", TextView.class);
    target.et_content2 = Utils.findRequiredViewAsType(source, R.id.et_content2, "field 'et_content2'", TextView.class);
    target.tv_limitType3 = Utils.findRequiredViewAsType(source, R.id.tv_limitType3, "field 'tv_limitType3'", TextView.class);
    target.et_limit3 = Utils.findRequiredViewAsType(source, R.id.et_limit3, "field 'et_limit3'", EditText.class);
    target.tv_status3 = Utils.findRequiredViewAsType(source, R.id.tv_status3, "field 'tv_status3'", TextView.class);
    target.tv_unit3 = Utils.findRequiredViewAsType(source, R.id.tv_unit3, "field 'tv_unit3'", TextView.class);
    target.et_content3 = Utils.findRequiredViewAsType(source, R.id.et_content3, "field 'et_content3'", TextView.class);
    target.tv_limitType4 = Utils.findRequiredViewAsType(source, R.id.tv_limitType4, "field 'tv_limitType4'", TextView.class);
    target.et_limit4 = Utils.findRequiredViewAsType(source, R.id.et_limit4, "field 'et_limit4'", EditText.class);
    target.tv_status4 = Utils.findRequiredViewAsType(source, R.id.tv_status4, "field 'tv_status4'", TextView.class);
    target.tv_unit4 = Utils.findRequiredViewAsType(source, R.id.tv_unit4, "field 'tv_unit4'", TextView.class);
    target.et_content4 = Utils.findRequiredViewAsType(source, R.id.et_content4, "field 'et_content4'", TextView.class);
    target.tv_limitType5 = Utils.findRequiredViewAsType(source, R.id.tv_limitType5, "field 'tv_limitType5'", TextView.class);
    target.et_limit5 = Utils.findRequiredViewAsType(source, R.id.et_limit5, "field 'et_limit5'", EditText.class);
    target.tv_status5 = Utils.findRequiredViewAsType(source, R.id.tv_status5, "field 'tv_status5'", TextView.class);
    target.tv_unit5 = Utils.findRequiredViewAsType(source, R.id.tv_unit5, "field 'tv_unit5'", TextView.class);
    target.et_content5 = Utils.findRequiredViewAsType(source, R.id.et_content5, "field 'et_content5'", TextView.class);
    target.tv_limitType6 = Utils.findRequiredViewAsType(source, R.id.tv_limitType6, "field 'tv_limitType6'", TextView.class);
    target.et_limit6 = Utils.findRequiredViewAsType(source, R.id.et_limit6, "field 'et_limit6'", EditText.class);
    target.tv_status6 = Utils.findRequiredViewAsType(source, R.id.tv_status6, "field 'tv_status6'", TextView.class);
    target.tv_unit6 = Utils.findRequiredViewAsType(source, R.id.tv_unit6, "field 'tv_unit6'", TextView.class);
    target.et_content6 = Utils.findRequiredViewAsType(source, R.id.et_content6, "field 'et_content6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing quietly, because the first one nulled target at
    // its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be collected while the activity object lives on. After
    // this, activity code that touches them, such as the save handler reading the et_content
    // fields, would throw NullPointerException.
    target.tvTitle = null;
    target.llTitle = null;
    target.tvR = null;
    target.ll_line1 = null;
    target.ll_2 = null;
    target.ll_3 = null;
    target.ll_4 = null;
    target.ll_5 = null;
    target.ll_6 = null;
    target.tv_limitType1 = null;
    target.et_limit1 = null;
    target.tv_status1 = null;
    target.tv_unit1 = null;
    target.et_content1 = null;
    target.tv_limitType2 = null;
    target.et_limit2 = null;
    target.tv_status2 = null;
    target.tv_unit2 = null;
    target.et_content2 = null;
    target.tv_limitType3 = null;
    target.et_limit3 = null;
    target.tv_status3 = null;
    target.tv_unit3 = null;
    target.et_content3 = null;
    target.tv_limitType4 = null;
    target.et_limit4 = null;
    target.tv_status4 = null;
    target.tv_unit4 = null;
    target.et_content4 = null;
    target.tv_limitType5 = null;
    target.et_limit5 = null;
    target.tv_status5 = null;
    target.tv_unit5 = null;
    target.et_content5 = null;
    target.tv_limitType6 = null;
    target.et_limit6 = null;
    target.tv_status6 = null;
    target.tv_unit6 = null;
    target.et_content6 = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
