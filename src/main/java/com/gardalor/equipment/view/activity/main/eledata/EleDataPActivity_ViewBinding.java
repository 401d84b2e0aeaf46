/*
 * Injects 29 views from a layout into the fields EleDataPActivity declares with @BindView, and
 * releases them again. The constructor searches source for each resource id, casts the match to
 * the field's declared type and stores it, stopping with an exception at the first missing id.
 * unbind nulls those same fields and the stored target, so it works once per binding.
 * EleDataPActivity.init dereferences these fields, so binding must finish before init runs.
 */
package com.gardalor.equipment.view.activity.main.eledata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardalor.equipment.R;

/**
 * Generic over T so a subclass of EleDataPActivity can be bound with the same code. The fields
 * have no access modifier in EleDataPActivity, and this class shares its package, which is what
 * lets it assign them directly.
 */
public class EleDataPActivity_ViewBinding<T extends EleDataPActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread since it walks the view tree under source.
   */
  @UiThread
  public EleDataPActivity_ViewBinding(T target, View source) {
    this.target = target;

    // tvTitle, llTitle and tvR are the header views; EleDataPActivity.init styles them and uses
    // tvR as the save button.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
    // ll_line1 and ll_2 to ll_6 are bound even though init immediately hides them all; a missing
    // id would still throw here.
    target.ll_line1 = Utils.findRequiredViewAsType(source, R.id.ll_line1, "field 'll_line1'", LinearLayout.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    target.ll_4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll_4'", LinearLayout.class);
    target.ll_5 = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'll_5'", LinearLayout.class);
    target.ll_6 = Utils.findRequiredViewAsType(source, R.id.ll_6, "field 'll_6'", LinearLayout.class);
    // Rows 1 to 4 each contribute five views, and only row 1 is filled by the activity. et_limit1
    // must be a TextView or a subclass, since its text is read as the threshold.
    target.tv_limitType1 = Utils.findRequiredViewAsType(source, R.id.tv_limitType1, "field 'tv_limitType1'", TextView.class);
    target.et_limit1 = Utils.findRequiredViewAsType(source, R.id.et_limit1, "field 'et_limit1'", TextView.class);
    target.tv_status1 = Utils.findRequiredViewAsType(source, R.id.tv_status1, "field 'tv_status1'", TextView.class);
    target.tv_unit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tv_unit1'", TextView.class);
    target.et_content1 = Utils.findRequiredViewAsType(source, R.id.et_content1, "field 'et_content1'", TextView.class);
    target.tv_limitType2 = Utils.findRequiredViewAsType(source, R.id.tv_limitType2, "field 'tv_limitType2'", TextView.class);
    target.et_limit2 = Utils.findRequiredViewAsType(source, R.id.et_limit2, "field 'et_limit2'", TextView.class);
    target.tv_status2 = Utils.findRequiredViewAsType(source, R.id.tv_status2, "field 'tv_status2'", TextView.class);
    target.tv_unit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tv_unit2'", TextView.class);
    target.et_content2 = Utils.findRequiredViewAsType(source, R.id.et_content2, "field 'et_content2'", TextView.class);
    target.tv_limitType3 = Utils.findRequiredViewAsType(source, R.id.tv_limitType3, "field 'tv_limitType3'", TextView.class);
    target.et_limit3 = Utils.findRequiredViewAsType(source, R.id.et_limit3, "field 'et_limit3'", TextView.class);
    target.tv_status3 = Utils.findRequiredViewAsType(source, R.id.tv_status3, "field 'tv_status3'", TextView.class);
    target.tv_unit3 = Utils.findRequiredViewAsType(source, R.id.tv_unit3, "field 'tv_unit3'", TextView.class);
    target.et_content3 = Utils.findRequiredViewAsType(source, R.id.et_content3, "field 'et_content3'", TextView.class);
    target.tv_limitType4 = Utils.findRequiredViewAsType(source, R.id.tv_limitType4, "field 'tv_limitType4'", TextView.class);
    target.et_limit4 = Utils.findRequiredViewAsType(source, R.id.et_limit4, "field 'et_limit4'", TextView.class);
    target.tv_status4 = Utils.findRequiredViewAsType(source, R.id.tv_status4, "field 'tv_status4'", TextView.class);
    target.tv_unit4 = Utils.findRequiredViewAsType(source, R.id.tv_unit4, "field 'tv_unit4'", TextView.class);
    target.et_content4 = Utils.findRequiredViewAsType(source, R.id.et_content4, "field 'et_content4'", TextView.class);
  }

  /**
   * Overrides must call super, because only this method clears the fields.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a repeat call, because target was nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is nulled here; keep the two lists in step when a
    // @BindView is added or removed.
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

    // After this the binding holds no reference to the activity.
    this.target = null;
  }
}
