/*
 * Shared harness that starts RetroRace through Robolectric and reaches into it by reflection. It
 * reads and writes private fields, turns 480x800 camera coordinates into touches on the render
 * view, and moves the main looper's clock forward by given durations. Every https URL opened in
 * the JVM is answered from the static served text, so the game's network reads are fixed by each
 * test. launch() must run before any helper that touches game. dodgeUntilScore and crash poll the
 * score and gameover fields between 16 ms looper steps.
 */
package ph.quaritia.retrorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Starts RetroRace as the launcher does and plays it through the render view. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /** What the https URLs serve in this test; null makes them fail as with no network. */
    static volatile String served;

    /**
     * A JVM accepts only one URL stream handler factory, and a second call throws an Error, so
     * later test classes catch it and reuse the first factory. Returning null for other protocols
     * leaves them on the JVM's default handlers.
     */
    @BeforeClass
    public static void serveHttpsFromTheTest() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    // connect does nothing. getInputStream reads served at the moment of the read,
                    // so a test can set it before or after launch.
                    return new URLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public InputStream getInputStream() throws IOException {
                            // A null served fails the read the way a missing network would, which
                            // is also the state after each test's reset.
                            if (served == null) {
                                throw new IOException("no network in tests");
                            }
                            return new ByteArrayInputStream(served.getBytes(StandardCharsets.UTF_8));
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // one factory per JVM; the first test class set it
        }
    }

    /**
     * Kept so tests can drive the lifecycle (pause, stop, destroy) before the next launch().
     */
    ActivityController<RetroRace> controller;
    RetroRace game;

    @After
    public void clearServed() {
        // Resets after every test so the next one starts with https reads failing.
        served = null;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GAME_USERDATA", Context.MODE_PRIVATE);
    }

    /** A returning player, so no username dialog covers the game. */
    static void storePlayer(String name) {
        // commit writes synchronously, so the values are in place before launch() makes the game
        // read them.
        prefs().edit().putString("username", name).putString("usercode", "c0de").commit();
    }

    void launch() {
        // setup() takes the activity through create, start, resume and making it visible, as a
        // launcher start would.
        controller = Robolectric.buildActivity(RetroRace.class).setup();
        game = controller.get();
    }

    static void idle(double seconds) {
        // Truncates to whole milliseconds: idle(0.016) advances 16 ms, and 5/60.0 s becomes 83 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private static Field find(String name) {
        // Walks up from RetroRace because fields such as mRenderSurfaceView may be declared in a
        // superclass. The first class that declares the name wins.
        for (Class<?> c = RetroRace.class; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new AssertionError("no field " + name);
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) {
        try {
            // The cast is unchecked. A wrong T fails with ClassCastException where the caller uses
            // the value, not here.
            return (T) find(name).get(game);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    void setField(String name, Object value) {
        try {
            find(name).set(game, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The leaderboard score stored under this player code, or null. */
    static Long storedScore(String code) {
        // getResult() assumes the query task has already finished, and an unfinished Task throws
        // IllegalStateException. Only the first matching document's score is returned.
        for (QueryDocumentSnapshot d : FirebaseFirestore.getInstance().collection("users").whereEqualTo("code", code).get().getResult()) {
            return d.getLong("score");
        }
        return null;
    }

    Entity entity(String name) {
        return field(name);
    }

    boolean registered(String scene, String name) {
        // An entity that is in the scene's touch areas can currently be touched.
        return this.<Scene>field(scene).getTouchAreas().contains(entity(name));
    }

    private void touch(int action, float x, float y) {
        View view = field("mRenderSurfaceView");
        // Scales camera pixels to view pixels. A 960-wide view gives sx 2, so camera x 240 is sent
        // at 480. Before layout (width 0) the scale falls back to 1.
        float sx = view.getWidth() > 0 ? view.getWidth() / 480f : 1;
        float sy = view.getHeight() > 0 ? view.getHeight() / 800f : 1;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled to the pool once dispatch has used it.
        event.recycle();
    }

    /**
     * Sends only ACTION_DOWN, for checks that something reacts on touch-down alone.
     */
    void press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    /** A tap at camera pixels (480 x 800). */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the middle of the named entity. */
    void tap(String name) {
        Entity e = entity(name);
        // Treats getX/getY as the top-left corner, so adding half the size aims at the centre.
        tap(e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2);
    }

    /** PLAY, then the 0.1 s until the round is loaded. */
    void play() {
        tap("play");
        idle(0.2);
    }

    private Entity lowestCar() {
        Entity lowest = entity("enemy1");
        for (String name : new String[] {"enemy2", "enemy3"}) {
            if (entity(name).getY() > lowest.getY()) {
                lowest = entity(name);
            }
        }
        return lowest;
    }

    /** Steers out of the lane of the lowest car until the score is reached. */
    void dodgeUntilScore(int target) {
        // Capped at 6000 steps of 16 ms, about 96 s of game time, so a stuck round ends in the
        // assertion failing instead of looping forever.
        for (int i = 0; i < 6000 && this.<Integer>field("score") < target; i++) {
            if (lowestCar().getX() == entity("player").getX()) {
                // If the lowest car shares the player's lane, the player moves to the other lane:
                // right when that lane is 144 (left), otherwise left.
                tap(lowestCar().getX() == 144 ? "right" : "left");
            }
            idle(0.016);
        }
        assertEquals(target, (int) this.<Integer>field("score"));
    }

    /** Steers into the lane of the lowest car until it hits. */
    void crash() {
        for (int i = 0; i < 6000 && !this.<Boolean>field("gameover"); i++) {
            if (lowestCar().getX() != entity("player").getX()) {
                // The reverse of dodging: the player moves into the lowest car's lane until
                // gameover turns true.
                tap(lowestCar().getX() == 144 ? "left" : "right");
            }
            idle(0.016);
        }
        assertTrue(field("gameover"));
    }
}
