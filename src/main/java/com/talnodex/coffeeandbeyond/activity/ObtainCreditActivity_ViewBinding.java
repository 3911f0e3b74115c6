/*
 * Connects ObtainCreditActivity's annotated fields and click handler to the views in its layout.
 * The constructor finds each required view by id, casts it into the matching field on target, and
 * gives the six purchase items a debouncing click listener that forwards the clicked view to
 * onViewClicked. It keeps its own references to those six views so unbind can remove the listeners
 * after clearing the target's fields.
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

public class ObtainCreditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null here is how unbind detects a second call.
     */
    private ObtainCreditActivity target;

    /**
     * The six View fields exist only so unbind can detach the click listeners; the three plain
     * views get no listener and so need no reference.
     */
    private View creditBasicSetView;

    private View creditOneCupView;

    private View creditStarterSetView;

    private View creditMediumSetView;

    private View creditLargeSetView;

    private View creditGiantSetView;

    public ObtainCreditActivity_ViewBinding(final ObtainCreditActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method and goes into the error Utils reports
        // when the id is missing or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.credit_basic_set, "field 'creditBasicSet' and method 'onViewClicked'");
        target.creditBasicSet = Utils.castView(view, R.id.credit_basic_set, "field 'creditBasicSet'", PurchaseItemView.class);
        creditBasicSetView = view;
        // Each listener passes the clicked view, not a fixed id, so the switch on getId in
        // onViewClicked picks the product.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_1_cup, "field 'creditOneCup' and method 'onViewClicked'");
        target.creditOneCup = Utils.castView(view, R.id.credit_1_cup, "field 'creditOneCup'", PurchaseItemView.class);
        creditOneCupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_starter_set, "field 'creditStarterSet' and method 'onViewClicked'");
        target.creditStarterSet = Utils.castView(view, R.id.credit_starter_set, "field 'creditStarterSet'", PurchaseItemView.class);
        creditStarterSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_medium_set, "field 'creditMediumSet' and method 'onViewClicked'");
        target.creditMediumSet = Utils.castView(view, R.id.credit_medium_set, "field 'creditMediumSet'", PurchaseItemView.class);
        creditMediumSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_large_set, "field 'creditLargeSet' and method 'onViewClicked'");
        target.creditLargeSet = Utils.castView(view, R.id.credit_large_set, "field 'creditLargeSet'", PurchaseItemView.class);
        creditLargeSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_giant_set, "field 'creditGiantSet' and method 'onViewClicked'");
        target.creditGiantSet = Utils.castView(view, R.id.credit_giant_set, "field 'creditGiantSet'", PurchaseItemView.class);
        creditGiantSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The counters and spinner are bound by type only, with no listener.
        target.barCupsCount = Utils.findRequiredViewAsType(source, R.id.bar_cups_count, "field 'barCupsCount'", TextView.class);
        target.barCreditCount = Utils.findRequiredViewAsType(source, R.id.bar_credit_count, "field 'barCreditCount'", TextView.class);
        target.progressCircle = Utils.findRequiredViewAsType(source, R.id.progress_circle, "field 'progressCircle'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        final ObtainCreditActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any repeated call hits the check above.
        this.target = null;

        target.creditBasicSet = null;
        target.creditOneCup = null;
        target.creditStarterSet = null;
        target.creditMediumSet = null;
        target.creditLargeSet = null;
        target.creditGiantSet = null;
        target.barCupsCount = null;
        target.barCreditCount = null;
        target.progressCircle = null;

        // Listeners are removed as well as the references dropped, so the views no longer hold
        // listeners that call into the activity.
        creditBasicSetView.setOnClickListener(null);
        creditBasicSetView = null;
        creditOneCupView.setOnClickListener(null);
        creditOneCupView = null;
        creditStarterSetView.setOnClickListener(null);
        creditStarterSetView = null;
        creditMediumSetView.setOnClickListener(null);
        creditMediumSetView = null;
        creditLargeSetView.setOnClickListener(null);
        creditLargeSetView = null;
        creditGiantSetView.setOnClickListener(null);
        creditGiantSetView = null;
    }
}
