package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

public class h_2
        extends androidx.constraintlayout.widget.ConstraintHelper
        implements MotionLayout.TransitionListener {
    protected View[] views;
    private float mProgress;
    private boolean mUseOnShow;
    private boolean mUseOnHide;

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int startId) {
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }

    public boolean isDecorator() {
        return false;
    }

    public void onPreDraw(Canvas canvas) {

    }

    //take some action based on changed progress
    public void setProgress(View child, float progress) {

    }

    public boolean isUseOnHide(){return mUseOnHide;}

    public boolean isUsedOnShow(){return mUseOnShow;}

    public float getProgress() {
        return mProgress;
    }

    /**
     * Reads two booleans from the MotionHelper styleable into mUseOnShow and mUseOnHide.
     * Attributes that are absent keep their current values. Recycling releases the TypedArray.
     */
    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MotionHelper);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.MotionHelper_onShow) {
                    mUseOnShow = a.getBoolean(attr, mUseOnShow);
                } else if (attr == R.styleable.MotionHelper_onHide) {
                    mUseOnHide = a.getBoolean(attr, mUseOnHide);
                }
            }
            a.recycle();
        }
    }

    /**
     * Passes the context to the superclass constructor.
     */
    protected h_2(Context context) {
        super(context);
    }

    /**
     * Stores progress, then calls setProgress(View, float) for each affected view. When mCount is
     * positive, those are the first mCount referenced views, which requires a ConstraintLayout
     * parent. Otherwise every child of the parent gets it except h_2 instances, including this one.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        int count = mCount;
        if (mCount > 0) {
            views = getViews((ConstraintLayout) getParent());
            for (int i = 0; i < mCount; i++) {
                View view = views[i];
                setProgress(view, progress);
            }
        } else {
            ViewGroup viewGroup = ((ViewGroup) getParent());
            count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof h_2) {
                    continue;
                }
                setProgress(view, progress);
            }
        }
    }
}
