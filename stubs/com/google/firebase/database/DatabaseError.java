// Stand-in for the Firebase Realtime Database client (not served): DatabaseError.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        // A plain RuntimeException, not Firebase's DatabaseException.
        return new RuntimeException(message);
    }
}
