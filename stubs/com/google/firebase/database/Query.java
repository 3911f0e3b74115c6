// Stand-in for the Firebase Realtime Database client (not served): Query, ordered by a child,
// filtered by equality and limited to the last entries.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private String orderBy;
    private String equalTo;
    private int limit;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.equalTo = equalTo;
        q.limit = limit;
        return q;
    }

    /**
     * A second orderByChild only replaces the first here, while the Firebase client throws
     * IllegalArgumentException when order calls are combined.
     */
    public Query orderByChild(String childPath) {
        Query q = copy();
        q.orderBy = childPath;
        return q;
    }

    public Query equalTo(String value) {
        Query q = copy();
        q.equalTo = value;
        return q;
    }

    /**
     * The count is not checked here, and zero or a negative count means no limit in view, while
     * the Firebase client throws IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToLast(int count) {
        Query q = copy();
        q.limit = count;
        return q;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.listen(this, null, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.once(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, null);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        db.unlisten(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(this, listener);
    }

    String key() {
        List<String> segments = FirebaseDatabase.segments(path);
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    /** What this query sees of the tree: a copy, children in query order. */
    @SuppressWarnings("unchecked")
    Object view(Object root) {
        Object node = FirebaseDatabase.walk(root, path);
        if (orderBy == null && equalTo == null && limit == 0) return FirebaseDatabase.copy(node);
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) {
            if (equalTo != null) entries.removeIf(e -> !equalTo.equals(FirebaseDatabase.walk(e.getValue(), orderBy)));
            entries.sort((x, y) -> {
                int c = FirebaseDatabase.compareValues(FirebaseDatabase.walk(x.getValue(), orderBy),
                        FirebaseDatabase.walk(y.getValue(), orderBy));
                return c != 0 ? c : FirebaseDatabase.compareKeys(x.getKey(), y.getKey());
            });
        } else {
            entries.sort((x, y) -> FirebaseDatabase.compareKeys(x.getKey(), y.getKey()));
        }
        if (limit > 0 && entries.size() > limit) entries = entries.subList(entries.size() - limit, entries.size());
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) result.put(e.getKey(), FirebaseDatabase.copy(e.getValue()));
        return result.isEmpty() ? null : result;
    }
}
