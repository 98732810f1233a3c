/*
 * Plays real rounds with taps and looper time: lane switches, scoring and speed-up, crashes with
 * and without a new best, the game-over panel, retry, the main-menu button and the back key. Each
 * test starts as a returning player. The crash tests seed "server" and "usercode", so a new best
 * is uploaded under that code and read back with storedScore.
 */
package ph.quaritia.retrorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.google.firebase.firestore.FirebaseFirestore;

import org.andengine.entity.Entity;
import org.junit.Before;
import org.junit.Test;

/** Race, crash and game over, retry, back to menu, interstitial ads. */
public class RaceTest extends GameTestBase {
    @Before
    public void returningPlayer() {
        storePlayer("racer99");
    }

    @Test
    public void raceStepsScoresSwitchesLanesAndSpeedsUp() {
        launch();
        play();
        assertFalse(registered("mScene", "play"));
        assertTrue(registered("hud", "left"));
        Entity car = entity("enemy1");
        // enemy1 starts each round at y -206, above the screen.
        assertEquals(-206f, car.getY(), 0);
        idle(1.5);
        float y = car.getY();
        // Five 60 fps frames (83 ms) move the car down 32 px.
        idle(5 / 60.0);
        assertEquals(y + 32, car.getY(), 0);

        tap("right");
        assertEquals(240f, entity("player").getX(), 0);
        // The invisible twin follows the player one pixel to the right.
        assertEquals(241f, entity("invi_player").getX(), 0);
        tap("left");
        assertEquals(144f, entity("player").getX(), 0);

        dodgeUntilScore(1);
        // acceleration starts at 5 after the first point and drops to 4.9 by the fourth.
        assertEquals(5f, (float) field("acceleration"), 0);
        dodgeUntilScore(4);
        assertEquals(4.9f, (float) field("acceleration"), 0);
    }

    @Test
    public void crashWithNewBestStoresBlinksAndShowsPanel() {
        prefs().edit().putString("server", "retrorace").putString("usercode", "crash1").commit();
        launch();
        play();
        dodgeUntilScore(1);
        // Clearing the loaded interstitial makes game over load a new one, which the last
        // assertion checks.
        setField("mInterstitialAd", null);
        crash();
        float y = entity("enemy1").getY();
        idle(0.5);
        // After the crash the cars stop, so the y does not change over half a second.
        assertEquals(y, entity("enemy1").getY(), 0);
        assertEquals(1, prefs().getInt("highscore", 0));
        assertEquals(1L, (long) storedScore("crash1"));
        float maxAlpha = 0;
        // Samples the alpha every 50 ms for one second to catch the blinking text at its peak of
        // 1.
        for (int i = 0; i < 20; i++) {
            idle(0.05);
            maxAlpha = Math.max(maxAlpha, entity("highscore_blinking_text1").getAlpha());
        }
        assertEquals(1f, maxAlpha, 0);
        assertFalse(registered("hud", "retry"));

        // The panel's buttons become touchable only after about 3 s from the crash. Until then
        // retry is not a touch area, and the steering buttons are gone.
        idle(2.2);
        for (String button : new String[] {"retry", "mainmenu", "leaderboard", "achievement"}) {
            assertTrue(registered("hud", button));
        }
        assertFalse(registered("hud", "left"));
        assertFalse(registered("hud", "right"));
        assertNotNull("with none loaded, game over loads an interstitial", field("mInterstitialAd"));
    }

    @Test
    public void crashWithoutNewBestStoresNothing() {
        prefs().edit().putInt("highscore", 5).putString("server", "retrorace").putString("usercode", "crash2").commit();
        launch();
        idle(0.1);
        // Raises the uploaded score to 6, above the local best of 5, after launch has synced.
        FirebaseFirestore.getInstance().collection("users").document("crash2").update("score", 6);
        play();
        crash();
        idle(3.2);
        assertEquals(5, prefs().getInt("highscore", 0));
        assertEquals(0f, entity("highscore_blinking_text1").getAlpha(), 0);
        // A round that scores 0 beats neither best, so both the local and the stored score stay as
        // they were.
        assertEquals("a lower score uploads nothing", 6L, (long) storedScore("crash2"));
    }

    @Test
    public void retryStartsNewRound() {
        launch();
        play();
        crash();
        idle(3.2);
        tap("retry");
        // counter_retry counts retries.
        assertEquals(1, prefs().getInt("counter_retry", 0));
        assertEquals(0, (int) field("score"));
        assertFalse(registered("hud", "retry"));
        assertTrue(registered("hud", "left"));
        // Retry resets enemy1 to -206, and two seconds later it is moving again.
        assertEquals(-206f, entity("enemy1").getY(), 0);
        idle(2);
        assertTrue(entity("enemy1").getY() > -206f);
    }

    @Test
    public void menuButtonAndBackKeyLeaveTheGame() {
        launch();
        play();
        // Back during a race is ignored, and onGame stays true.
        back();
        assertTrue(field("onGame"));
        crash();
        idle(3.2);
        tap("mainmenu");
        idle(0.2);
        assertTrue(registered("mScene", "play"));
        assertFalse(registered("hud", "retry"));

        play();
        crash();
        back();
        // Back is ignored while the game-over panel slides in. Once it is up, back returns to the
        // menu.
        assertFalse("no way out while the panel slides up", registered("mScene", "play"));
        idle(3.2);
        back();
        idle(0.2);
        assertTrue(registered("mScene", "play"));

        tap("options");
        idle(0.2);
        back();
        idle(0.2);
        // Back from options returns to the menu, and back from the menu finishes the activity.
        assertFalse(registered("hud", "change_theme"));
        assertTrue(registered("mScene", "play"));
        assertFalse(game.isFinishing());
        back();
        assertTrue(game.isFinishing());
    }

    private void back() {
        // Calls onKeyDown directly rather than dispatching the key through the window.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
