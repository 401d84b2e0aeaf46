/*
 * Binds the view fields of DataChartsActivity to views found in a given source View, and clears
 * them again. The constructor looks up each id in source and assigns the matching field on target.
 * unbind nulls the same fields and drops target, so each binding can be cleared only once.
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

import lecho.lib.hellocharts.view.LineChartView;

public class DataChartsActivity_ViewBinding<T extends DataChartsActivity> implements Unbinder {
    /**
     * Kept so unbind can reach the fields; it becomes null after unbind, which marks the binding
     * as cleared.
     */
    protected T target;

    /**
     * Stops at the first id that is missing from source or whose view is not of the field's type;
     * the quoted text names that field in the error.
     */
    @UiThread
    public DataChartsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.tvR = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvR'", TextView.class);
        target.tv_typeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChart'", LineChartView.class);
        target.ll_null = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'll_null'", LinearLayout.class);
        target.ll_tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'll_tab'", LinearLayout.class);
        target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
        target.tv_mouth = Utils.findRequiredViewAsType(source, R.id.tv_mouth, "field 'tv_mouth'", TextView.class);
        target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
        target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
        target.tv_valueT = Utils.findRequiredViewAsType(source, R.id.tv_valueT, "field 'tv_valueT'", TextView.class);
        target.tv_value1 = Utils.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
        target.tv_value2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
        target.tv_value3 = Utils.findRequiredViewAsType(source, R.id.tv_value3, "field 'tv_value3'", TextView.class);
        target.tv_value4 = Utils.findRequiredViewAsType(source, R.id.tv_value4, "field 'tv_value4'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.ll_values = Utils.findRequiredViewAsType(source, R.id.ll_values, "field 'll_values'", LinearLayout.class);
        target.ll_value = Utils.findRequiredViewAsType(source, R.id.ll_value, "field 'll_value'", LinearLayout.class);
        target.ll_value1 = Utils.findRequiredViewAsType(source, R.id.ll_value1, "field 'll_value1'", LinearLayout.class);
        target.ll_value2 = Utils.findRequiredViewAsType(source, R.id.ll_value2, "field 'll_value2'", LinearLayout.class);
        target.ll_value3 = Utils.findRequiredViewAsType(source, R.id.ll_value3, "field 'll_value3'", LinearLayout.class);
        target.ll_value4 = Utils.findRequiredViewAsType(source, R.id.ll_value4, "field 'll_value4'", LinearLayout.class);

        // v_line is declared as a plain View, so no type check is needed.
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field drops the activity's references to the bound views.
        target.tvTitle = null;
        target.llTitle = null;
        target.tvR = null;
        target.tv_typeName = null;
        target.tv_location = null;
        target.lineChart = null;
        target.ll_null = null;
        target.ll_tab = null;
        target.tv_day = null;
        target.tv_mouth = null;
        target.tv_year = null;
        target.tv_value = null;
        target.tv_valueT = null;
        target.tv_value1 = null;
        target.tv_value2 = null;
        target.tv_value3 = null;
        target.tv_value4 = null;
        target.tv_time = null;
        target.ll_values = null;
        target.ll_value = null;
        target.ll_value1 = null;
        target.ll_value2 = null;
        target.ll_value3 = null;
        target.ll_value4 = null;
        target.v_line = null;

        // Cleared last, so the check above catches any later call.
        this.target = null;
    }
}
