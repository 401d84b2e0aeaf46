/*
 * Looks up a fixed set of title, row and text views under a source view by resource id and stores
 * each one in a field of the target activity. The constructor does all the binding at once.
 * unbind() then sets every one of those fields back to null. Each instance binds once and unbinds
 * once: the target reference is the only state, and clearing it is what makes a second unbind()
 * fail.
 */
package com.gardalor.equipment.view.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardalor.equipment.R;

public class EleLineDataActivity_ViewBinding<T extends EleLineDataActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind(); a null value is the marker that the bindings are
     * already cleared.
     */
    protected T target;

    @UiThread
    public EleLineDataActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or the view is not the
        // requested class. A layout missing any of these ids therefore fails here, at bind time,
        // not at first use. The quoted text only names the field in that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
        target.ll_line1 = Utils.findRequiredViewAsType(source, R.id.ll_line1, "field 'll_line1'", LinearLayout.class);
        target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
        target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
        target.ll_4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll_4'", LinearLayout.class);
        target.tv_limitType1 = Utils.findRequiredViewAsType(source, R.id.tv_limitType1, "field 'tv_limitType1'", TextView.class);
        // The et_ fields are checked only against TextView, so an EditText in the layout is
        // accepted because it extends TextView.
        target.et_limit1 = Utils.findRequiredViewAsType(source, R.id.et_limit1, "field 'et_limit1'", TextView.class);
        target.tv_unit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tv_unit1'", TextView.class);
        target.et_content1 = Utils.findRequiredViewAsType(source, R.id.et_content1, "field 'et_content1'", TextView.class);
        target.tv_limitType2 = Utils.findRequiredViewAsType(source, R.id.tv_limitType2, "field 'tv_limitType2'", TextView.class);
        target.et_limit2 = Utils.findRequiredViewAsType(source, R.id.et_limit2, "field 'et_limit2'", TextView.class);
        target.tv_unit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tv_unit2'", TextView.class);
        target.et_content2 = Utils.findRequiredViewAsType(source, R.id.et_content2, "field 'et_content2'", TextView.class);
        target.tv_limitType3 = Utils.findRequiredViewAsType(source, R.id.tv_limitType3, "field 'tv_limitType3'", TextView.class);
        target.et_limit3 = Utils.findRequiredViewAsType(source, R.id.et_limit3, "field 'et_limit3'", TextView.class);
        target.tv_unit3 = Utils.findRequiredViewAsType(source, R.id.tv_unit3, "field 'tv_unit3'", TextView.class);
        target.et_content3 = Utils.findRequiredViewAsType(source, R.id.et_content3, "field 'et_content3'", TextView.class);
        target.tv_limitType4 = Utils.findRequiredViewAsType(source, R.id.tv_limitType4, "field 'tv_limitType4'", TextView.class);
        target.et_limit4 = Utils.findRequiredViewAsType(source, R.id.et_limit4, "field 'et_limit4'", TextView.class);
        target.tv_unit4 = Utils.findRequiredViewAsType(source, R.id.tv_unit4, "field 'tv_unit4'", TextView.class);
        target.et_content4 = Utils.findRequiredViewAsType(source, R.id.et_content4, "field 'et_content4'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the null check and every clear below work on one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the activity's hold on the view tree, so the views can be
        // collected even if the activity object outlives its layout.
        target.tvTitle = null;
        target.llTitle = null;
        target.tvR = null;
        target.ll_line1 = null;
        target.ll_2 = null;
        target.ll_3 = null;
        target.ll_4 = null;
        target.tv_limitType1 = null;
        target.et_limit1 = null;
        target.tv_unit1 = null;
        target.et_content1 = null;
        target.tv_limitType2 = null;
        target.et_limit2 = null;
        target.tv_unit2 = null;
        target.et_content2 = null;
        target.tv_limitType3 = null;
        target.et_limit3 = null;
        target.tv_unit3 = null;
        target.et_content3 = null;
        target.tv_limitType4 = null;
        target.et_limit4 = null;
        target.tv_unit4 = null;
        target.et_content4 = null;

        // Cleared last, after all fields, so a second unbind() reaches the exception above instead
        // of nulling fields again.
        this.target = null;
    }
}
