/*
 * Robolectric test of h_2 placed inside a ConstraintLayout. It records which sibling views receive
 * per-child progress, first with no referenced ids and then with one.
 */
package androidx.constraintlayout.motion.widget;

import static org.junit.Assert.*;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MotionHelperTest {
  @Test public void progressReachesTheOtherChildren() {
    List<View> moved = new ArrayList<>();
    ConstraintLayout parent = new ConstraintLayout(RuntimeEnvironment.getApplication());
    // The per-child setProgress override records each child handed to it, in order, without moving
    // anything.
    h_2 helper = new h_2(parent.getContext()) {
      @Override public void setProgress(View child, float progress) {
        moved.add(child);
      }
    };
    View a = new View(parent.getContext());
    View b = new View(parent.getContext());
    // Only b gets an id, so only b can be referenced later; a keeps the default no-id value.
    b.setId(View.generateViewId());
    parent.addView(a);
    parent.addView(helper);
    parent.addView(b);
    helper.setProgress(0.5f);
    assertEquals(0.5f, helper.getProgress(), 0f);
    // The expected order follows the addView calls, a then b; the helper itself is not in the
    // list.
    assertEquals(List.of(a, b), moved);

    moved.clear();                          // referenced views only, when there are some
    helper.setReferencedIds(new int[] {b.getId()});
    helper.setProgress(1f);
    assertEquals(List.of(b), moved);
  }
}
