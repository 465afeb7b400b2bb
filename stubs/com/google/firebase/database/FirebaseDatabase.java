/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: a working
 * in-memory database shared by the whole process, holding one tree of keys. Only the members
 * that the app calls are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Map<String, Object> root = new TreeMap<>();
    /** Each value listener with the reference that it listens to. */
    final Map<ValueEventListener, DatabaseReference> watchers = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Paths are not checked here, unlike Firebase, which throws DatabaseException for '.', '#',
     * '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Hands the listener a snapshot of the reference's current value on the main thread. */
    void deliver(final DatabaseReference reference, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    listener.onDataChange(new DataSnapshot(reference.getKey(), reference.read()));
                }
            }
        });
    }
}
