// Stand-in for the Firebase Realtime Database client (not served): DatabaseReference.
package com.google.firebase.database;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    public DatabaseReference child(String childPath) {
        // No path check, unlike Firebase, which throws DatabaseException for keys holding '.',
        // '#', '$', '[' or ']'.
        return new DatabaseReference(db, path + "/" + childPath);
    }

    public String getKey() {
        return key();
    }

    /** A child with a new key: 8 characters of time, then 12 random ones that count up within a millisecond. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        synchronized (lastRandom) {
            long now = System.currentTimeMillis();
            boolean sameTime = now == lastPushTime;
            lastPushTime = now;
            for (int i = 0; i < 8; i++) {
                key.insert(0, PUSH_CHARS.charAt((int) (now % 64)));
                now /= 64;
            }
            if (!sameTime) {
                for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
            } else {
                int i = 11;
                for (; i >= 0 && lastRandom[i] == 63; i--) lastRandom[i] = 0;
                if (i >= 0) lastRandom[i]++;
            }
            for (int r : lastRandom) key.append(PUSH_CHARS.charAt(r));
        }
        return child(key.toString());
    }

    public void removeValue() {
        setValue(null);
    }

    /**
     * Returns nothing and changes the in-memory tree at once; Firebase's setValue returns a
     * Task<Void> that completes when the server accepts the write.
     */
    public void setValue(Object value) {
        db.write(Collections.singletonMap(path, value));
    }

    public void updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) values.put(path + "/" + e.getKey(), e.getValue());
        db.write(values);
    }

    public FirebaseDatabase getDatabase() {
        return db;
    }
}
