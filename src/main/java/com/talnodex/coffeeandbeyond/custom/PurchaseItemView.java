/*
 * Row layout that appends its own price TextView after the children inflated from XML, and exposes
 * setPrice to fill that label.
 */
package com.talnodex.coffeeandbeyond.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable pack row: the children written in the layout describe the pack, and a price label
 * is added after them.
 */
public class PurchaseItemView extends LinearLayout {

    /**
     * Created in the constructor but attached only in onFinishInflate, so setPrice can be called
     * at any point after construction.
     */
    private final TextView priceView;

    public PurchaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        priceView = new TextView(context);
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding the label here rather than in the constructor places it after the XML children,
        // which are all added before this callback runs.
        addView(priceView);
    }

    public void setPrice(String price) {
        priceView.setText(price);
    }
}
