/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the
 * in-memory tree.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    /**
     * Firebase throws a DatabaseException for a path containing ., #, $, [ or ]; this stub accepts
     * any path string.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    Object read() {
        Object node = database.root;
        for (String key : path.split("/+")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * Firebase's setValue returns a Task<Void> for awaiting the write; this stub returns nothing.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (database) {
            Map<String, Object> parent = database.root;
            String[] keys = path.split("/+");
            for (int i = 0; i < keys.length - 1; i++) {
                Object node = parent.get(keys[i]);
                if (!(node instanceof Map)) {
                    node = new TreeMap<String, Object>();
                    parent.put(keys[i], node);
                }
                parent = (Map<String, Object>) node;
            }
            if (value == null) parent.remove(keys[keys.length - 1]);
            else parent.put(keys[keys.length - 1], toTree(value));
            for (Map.Entry<ValueEventListener, DatabaseReference> watcher : database.watchers.entrySet())
                if ((path + "/").startsWith(watcher.getValue().path + "/"))
                    database.deliver(watcher.getValue(), watcher.getKey());
        }
    }

    /** Strings, numbers and booleans are stored as they are, any other object as a map of its bean properties. */
    private static Object toTree(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        Map<String, Object> node = new TreeMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterTypes().length > 0
                    || Modifier.isStatic(method.getModifiers()) || name.equals("getClass")) continue;
            try {
                Object property = method.invoke(value);
                if (property != null)
                    node.put(Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1), toTree(property));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can not read " + name + " of " + value, e);
            }
        }
        return node;
    }

    /**
     * Firebase returns the listener it was given; this stub returns void.
     */
    public void addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.watchers.put(listener, this);
        }
        database.deliver(this, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }
}
