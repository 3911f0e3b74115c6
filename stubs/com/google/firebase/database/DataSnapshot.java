// Stand-in for the Firebase Realtime Database client (not served): DataSnapshot, an immutable copy
// of a node (getValue(Class) goes through Gson).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return plain(value);
    }

    public <T> T getValue(Class<T> type) {
        // Converts through Gson's field mapping, not Firebase's bean mapper: getters, setters and
        // @PropertyName play no part, and a class without a no-argument constructor raises no
        // DatabaseException.
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(plain(value)), type);
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    public DataSnapshot child(String path) {
        List<String> segments = FirebaseDatabase.segments(path);
        return new DataSnapshot(segments.get(segments.size() - 1), FirebaseDatabase.walk(value, path));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** Maps stay maps (HashMap), unless their keys are mostly 0..n-1: then a list, as Firebase does. */
    private static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object k : map.keySet()) {
            max = ((String) k).matches("0|[1-9][0-9]{0,8}") ? Math.max(max, Integer.parseInt((String) k)) : Integer.MAX_VALUE;
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> result = new java.util.LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) result.put((String) e.getKey(), plain(e.getValue()));
        return result;
    }
}
