/*
 * Adapter base that lazily creates one CursorFilter per adapter. It answers the filter's runQuery
 * callback with the framework query hook, so subclasses override runQueryOnBackgroundThread or set
 * a FilterQueryProvider as usual.
 */
package cursor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.Filter;

/**
 * The framework CursorAdapter, whose filter is this package's CursorFilter calling back into the
 * adapter's own query (runQueryOnBackgroundThread), convertToString, getCursor and changeCursor.
 */
public abstract class CursorAdapter extends android.widget.CursorAdapter
        implements CursorFilter.FilterCallbacks {

    private CursorFilter filter;

    /**
     * Passes autoRequery unchanged to the deprecated framework constructor.
     */
    @Deprecated
    public CursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused, so every getFilter call returns the
        // same filter.
        if (filter == null) {
            filter = new CursorFilter(this);
        }
        return filter;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        return runQueryOnBackgroundThread(constraint);
    }
}
