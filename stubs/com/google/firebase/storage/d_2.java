// Stand-in for Firebase Storage (not served): StorageMetadata (y = getReference) and its Builder
// (i = setCustomMetadata, a = build).
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    final Map<String, String> custom;
    private final e_2 reference;

    d_2(Map<String, String> custom, e_2 reference) {
        this.custom = custom;
        this.reference = reference;
    }

    public e_2 y() {
        return reference;
    }

    public static class b_2 {
        private final Map<String, String> custom = new HashMap<>();

        public b_2 i(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public d_2 a() {
            return new d_2(new HashMap<>(custom), null);
        }
    }
}
