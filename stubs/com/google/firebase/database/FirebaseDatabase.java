// Stand-in for the Firebase Realtime Database client (not served): one in-memory JSON tree per
// process. Writes notify the value and child listeners whose view changed; every callback is
// posted to the main looper. seed(InputStream) fills the tree from JSON, reset() drops it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Listening> listenings = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** Drops the tree and every listener. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Replaces the whole tree with the JSON object read from in. */
    public static void seed(InputStream in) throws IOException {
        getInstance().getReference().setValue(new JsonParser().parse(
                new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    /**
     * Ignored at any time; Firebase throws DatabaseException when this is called after the
     * instance was first used.
     */
    public void setPersistenceEnabled(boolean enabled) {
        // Nothing is kept on disk here.
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) list.add(s);
        return list;
    }

    static Object walk(Object node, String path) {
        for (String s : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        return node;
    }

    /** A fresh copy of the node at path (children ordered by key), or null. */
    public synchronized Object read(String path) {
        return copy(walk(root, path));
    }

    /** Writes every value at its path (null removes), then tells the listeners. */
    synchronized void write(Map<String, Object> values) {
        // Paths are applied in map order with no overlap check; Firebase's updateChildren rejects
        // an update where one path is an ancestor of another.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            // Values become JSON through Gson field serialization, not Firebase's bean mapping:
            // getters and the @Exclude or @PropertyName annotations play no part, and any class is
            // accepted instead of raising DatabaseException.
            root = put(root, segments(e.getKey()), 0, normalize(GSON.toJsonTree(e.getValue())));
        }
        for (Listening l : listenings) deliver(l);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** JSON to tree form: maps of String, Long, Double, Boolean; arrays become maps keyed 0..n-1. */
    private static Object normalize(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
            if (e.getAsJsonPrimitive().isString()) return e.getAsString();
            BigDecimal n = e.getAsBigDecimal();
            try {
                return n.longValueExact();
            } catch (ArithmeticException notWhole) {
                return n.doubleValue();
            }
        }
        Map<String, Object> map = new HashMap<>();
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                Object v = normalize(e.getAsJsonArray().get(i));
                if (v != null) map.put(String.valueOf(i), v);
            }
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                Object v = normalize(c.getValue());
                if (v != null) map.put(c.getKey(), v);
            }
        }
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        List<String> keys = new ArrayList<>(((Map<String, Object>) node).keySet());
        keys.sort(FirebaseDatabase::compareKeys);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        for (String k : keys) map.put(k, copy(((Map<String, Object>) node).get(k)));
        return map;
    }

    /** Firebase key order: 32-bit integer keys first, numerically, then the rest as strings. */
    static int compareKeys(String a, String b) {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(key);
        return v == (int) v ? (int) v : null;
    }

    /** Firebase value order: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    synchronized void once(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.key(), query.view(root));
        post(() -> listener.onDataChange(snapshot));
    }

    synchronized void listen(Query query, ValueEventListener value, ChildEventListener child) {
        Listening l = new Listening(query, value, child);
        listenings.add(l);
        deliver(l);
    }

    synchronized void unlisten(Query query, Object listener) {
        for (Listening l : new ArrayList<>(listenings)) {
            if ((l.value == listener || l.child == listener) && l.query.path.equals(query.path)) {
                l.removed = true;
                listenings.remove(l);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Listening l) {
        Object now = l.query.view(root);
        if (l.value != null) {
            if (l.first || !Objects.equals(now, l.last)) {
                DataSnapshot snapshot = new DataSnapshot(l.query.key(), now);
                post(() -> {
                    if (!l.removed) l.value.onDataChange(snapshot);
                });
            }
        } else {
            Map<String, Object> before = l.last instanceof Map ? (Map<String, Object>) l.last : Collections.emptyMap();
            Map<String, Object> after = now instanceof Map ? (Map<String, Object>) now : Collections.emptyMap();
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!after.containsKey(e.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    post(() -> {
                        if (!l.removed) l.child.onChildRemoved(snapshot);
                    });
                }
            }
            String previous = null;
            // onChildMoved is never raised here; Firebase raises it when a child's place in the
            // query's order changes.
            for (Map.Entry<String, Object> e : after.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                String prev = previous;
                if (!before.containsKey(e.getKey())) {
                    post(() -> {
                        if (!l.removed) l.child.onChildAdded(snapshot, prev);
                    });
                } else if (!Objects.equals(before.get(e.getKey()), e.getValue())) {
                    post(() -> {
                        if (!l.removed) l.child.onChildChanged(snapshot, prev);
                    });
                }
                previous = e.getKey();
            }
        }
        l.first = false;
        l.last = now;
    }

    private static final class Listening {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        Object last;
        boolean first = true;
        volatile boolean removed;

        Listening(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }
    }
}
