/*
 * Checks that LayoutCursorAdapter inflates the given layout for each row and fills it through
 * bindView. It also checks that its filter runs the FilterQueryProvider and swaps in the cursor
 * that comes back. Filtering finishes asynchronously, so completions are counted in a one-element
 * array and the main looper is pumped until the expected count arrives.
 */
package cursor.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutCursorAdapterTest {
  /**
   * Rows are built with _id in column 0 and the name in column 1, which bindView reads. Each _id
   * is the row's index.
   */
  static MatrixCursor rows(String... names) {
    MatrixCursor c = new MatrixCursor(new String[] {"_id", "name"});
    for (int i = 0; i < names.length; i++) c.addRow(new Object[] {i, names[i]});
    return c;
  }

  /**
   * Waits at most 200 × 10 ms, about 2 s. Each round idles the main looper so that a filter result
   * posted back to it is delivered. On a timeout it returns quietly, and the following count
   * assertion fails.
   */
  static void idleUntil(int[] done, int n) throws InterruptedException {
    for (int i = 0; i < 200 && done[0] < n; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test public void filterSwapsInTheQueriedCursor() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    LayoutCursorAdapter adapter = new LayoutCursorAdapter(context,
        android.R.layout.simple_list_item_1, rows("Latte", "Mocha", "Lungo"), false) {
      @Override public void bindView(View view, Context c, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(1));
      }
    };
    // An empty query gives null. Any other query gives the one-row "Lungo" cursor, whatever its
    // text.
    adapter.setFilterQueryProvider(q -> q.length() == 0 ? null : rows("Lungo"));
    View row = adapter.getView(1, null, new FrameLayout(context));
    assertEquals("Mocha", ((TextView) row).getText().toString());

    assertTrue(adapter.getFilter() instanceof CursorFilter);
    int[] done = {0};
    adapter.getFilter().filter("", n -> done[0]++);
    idleUntil(done, 1);
    assertEquals(3, adapter.getCount());    // a null query result keeps the cursor
    adapter.getFilter().filter("Lu", n -> done[0]++);
    idleUntil(done, 2);
    assertEquals(1, adapter.getCount());
    // After the swap, drop-down views bind from the filtered cursor, so position 0 is the only
    // row.
    View drop = adapter.getDropDownView(0, null, new FrameLayout(context));
    assertEquals("Lungo", ((TextView) drop).getText().toString());
  }
}
