package ph.quaritia.retrorace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

    @BeforeClass
    public static void serveHttpsFromTheTest() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new URLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public InputStream getInputStream() throws IOException {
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

    ActivityController<RetroRace> controller;
    RetroRace game;

    @After
    public void clearServed() {
        served = null;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GAME_USERDATA", Context.MODE_PRIVATE);
    }

    /** A returning player, so no username dialog covers the game. */
    static void storePlayer(String name) {
        prefs().edit().putString("username", name).putString("usercode", "c0de").commit();
    }

    RetroRace launch() {
        controller = Robolectric.buildActivity(RetroRace.class).setup();
        game = controller.get();
        return game;
    }

    static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) {
        try {
            Field f = RetroRace.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(game);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    Entity entity(String name) {
        return field(name);
    }

    boolean registered(String scene, String name) {
        return this.<Scene>field(scene).getTouchAreas().contains(entity(name));
    }

    private void touch(int action, float x, float y) {
        View view = field("mRenderSurfaceView");
        float sx = view.getWidth() > 0 ? view.getWidth() / 480f : 1;
        float sy = view.getHeight() > 0 ? view.getHeight() / 800f : 1;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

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
        tap(e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2);
    }
}
