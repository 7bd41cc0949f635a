// Stand-in for the Firebase Realtime Database's error: a read of the database file that failed.
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
