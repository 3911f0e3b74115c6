/*
 * Cursor adapter that inflates item views from one layout resource given at construction, leaving
 * subclasses to bind cursor data to them.
 */
package cursor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutCursorAdapter extends CursorAdapter {

    private int layoutId;
    private int dropDownLayoutId;
    private LayoutInflater inflater;

    @Deprecated
    public LayoutCursorAdapter(Context context, int layoutId, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);

        this.layoutId = layoutId;
        // Drop-down rows reuse the item layout.
        this.dropDownLayoutId = layoutId;

        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with attachToRoot false applies the parent's layout params while letting the
        // list add the view itself.
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor,  ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }
}
