// Stand-in for Firebase Firestore (not available from any registry here): one in-memory store per process.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path, documentPath);
    }
}
