// Stand-in for Firebase Firestore (not available from any registry here): one in-memory store per process.
package com.google.firebase.firestore;

public enum AggregateSource {
    SERVER
}
