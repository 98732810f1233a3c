/*
 * Seeds the "users" collection directly through Firestore and checks three things: the Leaderboard
 * activity ranks it, the rank and game-over buttons start that activity, and the game uploads its
 * stored best under the player's code. Uploads need a server string in preferences. The last test
 * shows that string comes from the https text, and it is kept only when it names the app.
 */
package ph.quaritia.retrorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The Leaderboard screen and the score upload. */
public class LeaderboardTest extends GameTestBase {
    @Test
    public void leaderboardListsPlayersByScore() {
        // Added out of score order, so passing shows the list sorts by score and not by insertion.
        addPlayer("second", 90000);
        addPlayer("first", 99000);
        addPlayer("third", 80000);
        Leaderboard board = Robolectric.buildActivity(Leaderboard.class).setup().get();
        // Lets the query's success listener run and fill the adapter.
        idle(0.1);
        ListView list = board.findViewById(android.R.id.list);
        assertEquals("1. first   99000", list.getAdapter().getItem(0));
        assertEquals("2. second   90000", list.getAdapter().getItem(1));
        assertEquals("3. third   80000", list.getAdapter().getItem(2));
    }

    private static void addPlayer(String name, int score) {
        Map<String, Object> data = new HashMap<>();
        data.put("user", name);
        data.put("score", score);
        // The code equals the name, so storedScore(name) would find this document.
        data.put("code", name);
        FirebaseFirestore.getInstance().collection("users").document(name).set(data);
    }

    @Test
    public void rankAndGameOverButtonsOpenLeaderboard() {
        storePlayer("racer99");
        launch();
        // A bare touch-down on the rank button already starts the Leaderboard. The +30 offsets
        // land inside the button.
        press(entity("rank").getX() + 30, entity("rank").getY() + 30);
        assertOpened(Leaderboard.class);
        tap(entity("rank").getX() + 30, entity("rank").getY() + 30);
        play();
        crash();
        idle(3.2);
        tap("leaderboard");
        assertOpened(Leaderboard.class);
    }

    private void assertOpened(Class<?> activity) {
        Intent next = shadowOf(game).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns. If nothing was started it returns
        // null, and this line throws NullPointerException.
        assertEquals(activity.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchWithStoredBestCreatesThenUpdatesDocument() {
        // With a server string and a best of 5, the first launch creates the document. The
        // relaunch with a best of 9 must leave the same code holding 9.
        prefs().edit().putString("server", "https://api/retrorace").putString("username", "uploader")
                .putString("usercode", "up1").putInt("highscore", 5).commit();
        launch();
        idle(0.1);
        assertEquals(5L, (long) storedScore("up1"));
        controller.pause().stop().destroy();

        prefs().edit().putInt("highscore", 9).commit();
        launch();
        idle(0.1);
        assertEquals(9L, (long) storedScore("up1"));
    }

    @Test
    public void serverTextStoredOnlyWhenItNamesTheApp() {
        prefs().edit().putString("username", "fetcher").putString("usercode", "up2").putInt("highscore", 3).commit();
        // Text that does not name the app leaves "server" empty and uploads nothing. The second
        // text contains "retrorace", is stored, and lets the best of 3 upload.
        served = "some other app";
        launch();
        waitForServerText();
        assertEquals("", prefs().getString("server", ""));
        assertNull(storedScore("up2"));
        controller.pause().stop().destroy();

        served = "https://api.example/retrorace";
        launch();
        waitForServerText();
        assertEquals(served, prefs().getString("server", ""));
        assertEquals(3L, (long) storedScore("up2"));
    }

    /** ReadTextTask reads on a background thread and answers on the main looper. */
    private static void waitForServerText() {
        // 50 rounds of 20 ms looper time plus 10 ms real sleep. The sleep gives the background
        // reader real time, since idle only moves the main looper's clock.
        for (int i = 0; i < 50; i++) {
            idle(0.02);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
