/*
 * Shared base type for feed rows; adds nothing beyond RecyclerView.ViewHolder.
 */
package app.feed2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseFeedHolder extends RecyclerView.ViewHolder {
    public BaseFeedHolder(View view) {
        super(view);
    }
}
