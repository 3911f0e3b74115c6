/*
 * Binds ObtainCupsActivity's annotated fields to views found by id in the source view and routes
 * clicks on the three package views to onViewClicked. The constructor does all lookups up front,
 * and unbind reverses them by clearing the fields and the click listeners.
 */
package com.talnodex.coffeeandbeyond.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.custom.PurchaseItemView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ObtainCupsActivity_ViewBinding implements Unbinder {

  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private ObtainCupsActivity target;

  /**
   * Kept, along with the next two views, so unbind can remove their click listeners.
   */
  private View starterSetView;

  private View frequentSetView;

  private View bigSetView;

  public ObtainCupsActivity_ViewBinding(final ObtainCupsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks the id, and names the field and method in
    // the message.
    view =
        Utils.findRequiredView(
            source, R.id.cups_starter_set, "field 'cupsStarterSet' and method 'onViewClicked'");
    target.cupsStarterSet = Utils.castView(view, R.id.cups_starter_set, "field 'cupsStarterSet'", PurchaseItemView.class);
    starterSetView = view;
    // A debouncing listener drops a rapid second click, so a double tap starts one credit check,
    // not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view =
        Utils.findRequiredView(
            source, R.id.cups_frequent_set, "field 'cupsFrequentSet' and method 'onViewClicked'");
    target.cupsFrequentSet = Utils.castView(view, R.id.cups_frequent_set, "field 'cupsFrequentSet'", PurchaseItemView.class);
    frequentSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view =
        Utils.findRequiredView(source, R.id.cups_major_set, "field 'cupsBigSet' and method 'onViewClicked'");
    target.cupsBigSet = Utils.castView(view, R.id.cups_major_set, "field 'cupsBigSet'", PurchaseItemView.class);
    bigSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bar views and spinner need no click handling, so they are only looked up and cast.
    target.barCupsCount = Utils.findRequiredViewAsType(source, R.id.bar_cups_count, "field 'barCupsCount'", TextView.class);
    target.barCreditCount = Utils.findRequiredViewAsType(source, R.id.bar_credit_count, "field 'barCreditCount'", TextView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'progressCircle'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ObtainCupsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cupsStarterSet = null;
    target.cupsFrequentSet = null;
    target.cupsBigSet = null;
    target.barCupsCount = null;
    target.barCreditCount = null;
    target.progressCircle = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    starterSetView.setOnClickListener(null);
    starterSetView = null;
    frequentSetView.setOnClickListener(null);
    frequentSetView = null;
    bigSetView.setOnClickListener(null);
    bigSetView = null;
  }
}
