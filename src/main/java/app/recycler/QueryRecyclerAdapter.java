/*
 * Keeps the latest children of a database query as snapshots, replaced wholesale on each value
 * event. A child is converted to modelClass only when getItem asks for it. Subclasses override
 * onDataChanged to react and may count rows differently from getSnapshotCount.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the children of a database query, in the query's order, each read
 * as modelClass. It refreshes whenever the query's data changes, until cleanup().
 */
public abstract class QueryRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Class<T> modelClass;
    private final Query query;
    private final List<DataSnapshot> snapshots = new ArrayList<>();

    /**
     * Listening starts in the constructor, so the adapter fills as soon as the query delivers,
     * even before it is attached.
     */
    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Cleared first so that removed children disappear. The order follows the query.
            snapshots.clear();
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                snapshots.add(child);
            }
            onDataChanged();
        }

        // A cancelled query leaves the last rows shown and sends no notification.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    public QueryRecyclerAdapter(Class<T> modelClass, Query query) {
        this.modelClass = modelClass;
        this.query = query;
        query.addValueEventListener(listener);
    }

    /** Called after each change of the query's children; by default redraws every row. */
    protected void onDataChanged() {
        notifyDataSetChanged();
    }

    public int getSnapshotCount() {
        return snapshots.size();
    }

    public T getItem(int position) {
        // Converted anew on each call. Positions index the snapshot list.
        return snapshots.get(position).getValue(modelClass);
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    public void cleanup() {
        // After this, data changes no longer reach the adapter, and the rows already kept stay.
        query.removeEventListener(listener);
    }
}
