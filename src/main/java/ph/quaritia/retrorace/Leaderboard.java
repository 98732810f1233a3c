/*
 * Builds a plain list screen in code and fills it asynchronously from a Firestore query of the
 * "users" collection, sorted by descending "score". The adapter starts empty, so the list stays
 * blank until the query succeeds. On failure the list stays empty and a warning is logged.
 */
package ph.quaritia.retrorace;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * Lists the players of the "users" collection by score, highest first, one row each:
 * rank, name and score, e.g. "1. alice123   42".
 */
public class Leaderboard extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // With no layout resource, this id is the only way to find the list with findViewById, as
        // LeaderboardTest does.
        list.setId(android.R.id.list);
        setContentView(list);
        // Declared final so the anonymous success listener can capture it and add rows after
        // onCreate has returned.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);

        FirebaseFirestore.getInstance().collection("users")
                .orderBy("score", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot result) {
                        // Ranks follow the query order and go up by one per document, so equal
                        // scores still get different ranks.
                        int rank = 1;
                        for (QueryDocumentSnapshot document : result) {
                            // Post-increment gives the first row rank 1. Scores 99000 then 90000
                            // become "1. first   99000" and "2. second   90000". A document with
                            // no user or score field shows "null" there, because getString/getLong
                            // return null and concatenation prints it.
                            adapter.add(rank++ + ". " + document.getString("user")
                                    + "   " + document.getLong("score"));
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("TAG", "Error getting documents", e);
                    }
                });
    }
}
