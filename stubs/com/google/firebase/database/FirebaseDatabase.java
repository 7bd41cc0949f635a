// Stand-in for the Firebase Realtime Database: the default database is the JSON file named by Store; one opened by URL is that file's top-level entry keyed by the URL.
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(null);
    }

    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference() {
        return url == null ? new DatabaseReference(Collections.emptyList(), 0)
                : new DatabaseReference(Collections.singletonList(url), 1);
    }
}
