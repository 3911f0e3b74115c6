package androidx.constraintlayout.motion.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.m_2;

public class h_2
        extends androidx.constraintlayout.widget.e_2
        implements j_2.d_2 {
    protected View[] C;
    private float B;
    private boolean z;
    private boolean A;

    // ==============j_2.d_2================
    @Override
    public void b(j_2 motionLayout, int startId, int endId) {
    }

    @Override
    public void c(j_2 motionLayout, int startId) {
    }

    // ====================================

    @Override
    public void a(j_2 motionLayout, int startId, int endId, float progress) {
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
    protected void m(AttributeSet attrs) {
        super.m(attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, m_2.B6);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == m_2.D6) {
                    z = a.getBoolean(attr, z);
                } else if (attr == m_2.C6) {
                    A = a.getBoolean(attr, A);
                }
            }
            a.recycle();
        }
    }

    /**
     * Passes null to the superclass constructor.
     */
    protected h_2() {
        super(null);
    }

    /**
     * Stores progress, then calls x for each affected view. When r is positive, those are the
     * first r views from l, which requires a ConstraintLayout parent and at least r entries in C.
     * Otherwise every child of the parent gets x except h_2 instances, including this one.
     */
    public void setProgress(float progress) {
        B = progress;
        int count = r;
        if (r > 0) {
            C = l((ConstraintLayout) getParent());
            for (int i = 0; i < r; i++) {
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
