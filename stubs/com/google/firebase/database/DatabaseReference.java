// Stand-in for Firebase's DatabaseReference: a path in one in-memory tree of maps shared by the
// whole process, in place of the database server. Writes are atomic and tell each listener whose
// path lies above or below the written one, on the writing thread.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    // The tree sits under the key "": a path is "" for the root, "/a/b" below it, and splitting
    // it on "/" gives the keys to follow from here, the root's own first.
    private static final Map<String, Object> TREE = new TreeMap<>();
    private static final List<DatabaseReference> WATCHED = new ArrayList<>();
    private static final List<ValueEventListener> LISTENERS = new ArrayList<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** The reference at a path below this one; the path may hold several keys split by "/". */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Writes a value (a String, number, Boolean or Map of them; null removes it) or applies
     * ServerValue.increment to the number here.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        List<ValueEventListener> told = new ArrayList<>();
        List<DataSnapshot> snapshots = new ArrayList<>();
        synchronized (TREE) {
            String[] keys = path.split("/");
            Map<String, Object> parent = TREE;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = parent.get(keys[i]);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    parent.put(keys[i], next);
                }
                parent = (Map<String, Object>) next;
            }
            String key = keys[keys.length - 1];
            if (value instanceof ServerValue) {
                Object old = parent.get(key);
                value = (old instanceof Number ? ((Number) old).longValue() : 0) + ((ServerValue) value).delta;
            } else {
                value = copy(value);
            }
            if (value == null) {
                parent.remove(key);
            } else {
                parent.put(key, value);
            }
            for (int i = 0; i < WATCHED.size(); i++) {
                String watched = WATCHED.get(i).path + "/";
                if (watched.startsWith(path + "/") || (path + "/").startsWith(watched)) {
                    told.add(LISTENERS.get(i));
                    snapshots.add(WATCHED.get(i).snapshot());
                }
            }
        }
        for (int i = 0; i < told.size(); i++) {
            told.get(i).onDataChange(snapshots.get(i));
        }
    }

    /** Tells the listener of the value here now and after every change at, above or below it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (TREE) {
            WATCHED.add(this);
            LISTENERS.add(listener);
            snapshot = snapshot();
        }
        listener.onDataChange(snapshot);
        return listener;
    }

    /** Stops telling the listener of changes. */
    public void removeEventListener(ValueEventListener listener) {
        synchronized (TREE) {
            int i = LISTENERS.indexOf(listener);
            if (i >= 0) {
                WATCHED.remove(i);
                LISTENERS.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshot() {
        Object node = TREE;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return new DataSnapshot(this, copy(node));
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }
}
