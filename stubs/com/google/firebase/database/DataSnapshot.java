/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the value at a key.
 */
package com.google.firebase.database;

import java.util.ArrayList;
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
        return value;
    }

    public DataSnapshot child(String key) {
        // Unlike Firebase, a key containing slashes is not followed as a path.
        return new DataSnapshot(key, value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Object key : ((Map<?, ?>) value).keySet()) children.add(child((String) key));
        return children;
    }
}
