/*
 * Finds the About screen's two views by id and assigns them to the activity's fields, failing if
 * either one is missing or has another type. unbind sets both fields to null and may run only
 * once.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.facebook.share.widget.LikeView;
import com.talnodex.coffeeandbeyond.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.versionNumber = Utils.findRequiredViewAsType(source, R.id.version_number, "field 'versionNumber'", TextView.class);
    target.facebookLike = Utils.findRequiredViewAsType(source, R.id.facebook_like, "field 'facebookLike'", LikeView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionNumber = null;
    target.facebookLike = null;
  }
}
