/*
 * Filters an adapter's cursor through callbacks supplied by its owner: performFiltering runs the
 * query for the constraint and publishResults swaps the resulting cursor in.
 */
package cursor.adapter;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter extends Filter {

    interface FilterCallbacks {
        CharSequence convertToString(Cursor cursor);

        Cursor runQuery(CharSequence constraint);

        Cursor getCursor();

        void changeCursor(Cursor cursor);
    }

    FilterCallbacks callbacks;

    CursorFilter(FilterCallbacks callbacks) {
        this.callbacks = callbacks;
    }


    public CharSequence convertResultToString(Object resultValue) {
        return callbacks.convertToString((Cursor) resultValue);
    }

    /**
     * Android calls this on a worker thread; a null query result is reported as zero matches.
     */
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = callbacks.runQuery(constraint);

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = callbacks.getCursor();

        // A null result or the cursor already shown leaves the adapter unchanged, so a failed
        // query never clears the current data.
        if (results.values != null && results.values != oldCursor) {
            callbacks.changeCursor((Cursor) results.values);
        }
    }
}
