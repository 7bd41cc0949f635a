// Stand-in for the Firebase Realtime Database's query: reads of one node of the database file, delivered on the main looper.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;   // from the file's root; a database opened by URL starts with its URL
    final int base;            // how many leading keys of path are the database's own root

    Query(List<String> path, int base) {
        this.path = path;
        this.base = base;
    }

    String key() {
        return path.size() > base ? path.get(path.size() - 1) : null;
    }

    /** Accepted; the file is always read anew. */
    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Store.deliver(this, listener);
    }

    /** Delivers the node now and again after each write at or under it (or above it). */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Store.watch(this, listener);
        Store.deliver(this, listener);
        return listener;
    }

    /** Delivers onChildAdded for each child of the node, in the file's order. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Store.deliverChildren(this, listener);
        return listener;
    }

    /** Stops telling the listener of later writes. */
    public void removeEventListener(ValueEventListener listener) {
        Store.unwatch(listener);
    }

    /** Accepted; child listeners are told once, when added, and not kept. */
    public void removeEventListener(ChildEventListener listener) {
    }
}
