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
    protected View[] C;
    private float B;
    private boolean z;
    private boolean A;

    // ==============j_2.d_2================
    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int startId) {
    }

    // ====================================

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }

    public boolean t() {
        return false;
    }

    public void w(Canvas canvas) {

    }

    //take some action based on changed progress
    public void x(View child, float progress) {

    }

    public boolean u(){return A;}

    public boolean v(){return z;}

    public float getProgress() {
        return B;
    }

    /**
     * Reads two booleans from the m_2.B6 styleable into z and A. Attributes that are absent keep
     * their current values. Recycling releases the TypedArray.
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
                    z = a.getBoolean(attr, z);
                } else if (attr == R.styleable.MotionHelper_onHide) {
                    A = a.getBoolean(attr, A);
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
     * Stores progress, then calls x for each affected view. When r is positive, those are the
     * first r views from l, which requires a ConstraintLayout parent and at least r entries in C.
     * Otherwise every child of the parent gets x except h_2 instances, including this one.
     */
    public void setProgress(float progress) {
        B = progress;
        int count = mCount;
        if (mCount > 0) {
            C = getViews((ConstraintLayout) getParent());
            for (int i = 0; i < mCount; i++) {
                View view = C[i];
                x(view, progress);
            }
        } else {
            ViewGroup viewGroup = ((ViewGroup) getParent());
            count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof h_2) {
                    continue;
                }
                x(view, progress);
            }
        }
    }
}
