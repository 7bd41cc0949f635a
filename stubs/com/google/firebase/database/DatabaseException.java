// Stand-in for the Firebase Realtime Database's exception: a node that can't be read as the asked type, or a failed file access.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
