// Stand-in for the Firebase Realtime Database's reference: a node of the database file that can be read (Query) and written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path, int base) {
        super(path, base);
    }

    public DatabaseReference child(String path) {
        List<String> keys = new ArrayList<>(this.path);
        keys.addAll(Store.split(path));
        return new DatabaseReference(keys, base);
    }

    /** A new child under a unique key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(Store.pushKey());
    }

    /** Replaces the node with the value (null removes it) and saves the file. */
    public Task<Void> setValue(Object value) {
        return Store.write(path, Collections.singletonMap("", value));
    }

    /** Sets each child named by a key (a path with '/' reaches deeper) and saves the file. */
    public Task<Void> updateChildren(Map<String, Object> children) {
        return Store.write(path, children);
    }
}
