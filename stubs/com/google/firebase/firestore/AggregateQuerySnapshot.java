// Stand-in for Firebase Firestore (not available from any registry here): one in-memory store per process.
package com.google.firebase.firestore;

public class AggregateQuerySnapshot {
    private final long count;

    AggregateQuerySnapshot(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
