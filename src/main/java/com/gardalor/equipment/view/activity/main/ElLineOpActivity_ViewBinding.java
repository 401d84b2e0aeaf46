/*
 * Binds ElLineOpActivity's twelve view fields to the views found by id in a given source view, and
 * clears them again on unbind. The constructor must run before any of those fields is used, and
 * unbind releases both the fields and the reference to the activity.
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

public class ElLineOpActivity_ViewBinding<T extends ElLineOpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ElLineOpActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the field name in its message, when the id is absent
    // from source or the view is not of the requested class. The layout must therefore contain
    // every one of these twelve ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tv_line = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tv_line'", TextView.class);
    target.tv_line1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tv_line1'", TextView.class);
    target.tv_line2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tv_line2'", TextView.class);
    target.tv_line3 = Utils.findRequiredViewAsType(source, R.id.tv_line3, "field 'tv_line3'", TextView.class);
    target.tv_line4 = Utils.findRequiredViewAsType(source, R.id.tv_line4, "field 'tv_line4'", TextView.class);
    target.tv_op = Utils.findRequiredViewAsType(source, R.id.tv_op, "field 'tv_op'", TextView.class);
    target.tv_op1 = Utils.findRequiredViewAsType(source, R.id.tv_op1, "field 'tv_op1'", TextView.class);
    target.tv_op2 = Utils.findRequiredViewAsType(source, R.id.tv_op2, "field 'tv_op2'", TextView.class);
    target.tv_op3 = Utils.findRequiredViewAsType(source, R.id.tv_op3, "field 'tv_op3'", TextView.class);
    target.tv_op4 = Utils.findRequiredViewAsType(source, R.id.tv_op4, "field 'tv_op4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes unbind one-shot: the first call nulls the twelve fields and
    // this.target, and a second call throws. Subclasses that override unbind must call this one,
    // as @CallSuper marks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.llTitle = null;
    target.tv_line = null;
    target.tv_line1 = null;
    target.tv_line2 = null;
    target.tv_line3 = null;
    target.tv_line4 = null;
    target.tv_op = null;
    target.tv_op1 = null;
    target.tv_op2 = null;
    target.tv_op3 = null;
    target.tv_op4 = null;

    this.target = null;
  }
}
