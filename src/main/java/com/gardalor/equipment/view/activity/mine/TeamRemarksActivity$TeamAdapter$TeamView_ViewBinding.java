/*
 * Connects a team row holder's fields to the views of one inflated row, and later releases them.
 * The constructor runs through ButterKnife.bind on the holder and fills all seven fields by
 * resource id. unbind clears those same fields and drops the target, after which the binding
 * cannot be used again.
 */
package com.gardalor.equipment.view.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardalor.equipment.R;

public class TeamRemarksActivity$TeamAdapter$TeamView_ViewBinding<T extends TeamRemarksActivity.TeamAdapter.TeamView> implements Unbinder {
  protected T target;

  @UiThread
  public TeamRemarksActivity$TeamAdapter$TeamView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout that lacks one of these ids, or holds it as another
    // view type, fails here instead of leaving a null field.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.iv_bad = Utils.findRequiredViewAsType(source, R.id.iv_bad, "field 'iv_bad'", ImageView.class);
    target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
    target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
    target.tv_bad = Utils.findRequiredViewAsType(source, R.id.tv_bad, "field 'tv_bad'", LinearLayout.class);
    target.tv_good = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tv_good'", LinearLayout.class);
    target.tv_pro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tv_pro'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks a binding that was already released, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.iv_bad = null;
    target.iv_good = null;
    target.iv_pro = null;
    target.tv_bad = null;
    target.tv_good = null;
    target.tv_pro = null;

    this.target = null;
  }
}
