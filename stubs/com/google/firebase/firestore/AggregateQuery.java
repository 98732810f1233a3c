// Stand-in for Firebase Firestore (not available from any registry here): one in-memory store per process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AggregateQuery {
    private final Query query;

    AggregateQuery(Query query) {
        this.query = query;
    }

    /** Counts the documents matching the query now. */
    public Task<AggregateQuerySnapshot> get(AggregateSource source) {
        return Tasks.forResult(new AggregateQuerySnapshot(query.run().size()));
    }
}
