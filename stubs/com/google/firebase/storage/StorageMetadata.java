// Stand-in for Firebase Storage (not served): StorageMetadata and its Builder.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only custom metadata, with no getters for it, unlike Firebase's StorageMetadata.
 */
public class StorageMetadata {
    final Map<String, String> custom;
    private final StorageReference reference;

    StorageMetadata(Map<String, String> custom, StorageReference reference) {
        this.custom = custom;
        this.reference = reference;
    }

    public StorageReference getReference() {
        return reference;
    }

    public static class Builder {
        private final Map<String, String> custom = new HashMap<>();

        public Builder setCustomMetadata(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(new HashMap<>(custom), null);
        }
    }
}
