/*
 * Drives the HUD toggles and the options screen with real taps as a stored returning player. Each
 * test checks that a change lands in the GAME_USERDATA preferences and changes which entities take
 * touches. The tilt test registers an accelerometer with the shadow SensorManager before launch,
 * then feeds it sensor events. The options test answers the confirmation dialog through
 * Robolectric's latest-dialog shadow, and the share test unwraps the chooser intent the game
 * starts.
 */
package ph.quaritia.retrorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.andengine.entity.Entity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Tilt control, sound toggle, options, share. */
public class ControlsTest extends GameTestBase {
    /**
     * Runs before each test, so every launch in this class skips the username dialog.
     */
    @Before
    public void returningPlayer() {
        storePlayer("racer99");
    }

    @Test
    public void tiltToggleSavedAndTiltSwitchesLane() {
        // The shadow SensorManager starts with no sensors, so the accelerometer must be added
        // before launch() or getDefaultSensor finds none.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        launch();
        tap("accelerometer");
        assertTrue(prefs().getBoolean("current_accelerometer", false));
        play();
        // With tilt on, the left button is no longer a HUD touch area.
        assertFalse(registered("hud", "left"));

        // Lanes sit at x 144 (left) and 240 (right). A reading of 3 moves the car to 240, 0.3
        // leaves it there, and -3 brings it back to 144. The invisible twin follows one pixel to
        // the right, at 145.
        tilt(sensors, 3f);
        assertEquals(240f, entity("player").getX(), 0);
        tilt(sensors, 0.3f);
        assertEquals(240f, entity("player").getX(), 0);
        tilt(sensors, -3f);
        assertEquals(144f, entity("player").getX(), 0);
        assertEquals(145f, entity("invi_player").getX(), 0);

        // Turning tilt off must restore the touch buttons and unregister the engine from the
        // sensor.
        tap("accelerometer");
        assertFalse(prefs().getBoolean("current_accelerometer", true));
        assertTrue(registered("hud", "left"));
        assertFalse(shadowOf(sensors).hasListener(game.getEngine()));
    }

    /**
     * Only the x value varies. The y of 9.8 and z of 0 keep the other axes fixed at gravity-like
     * values for every event.
     */
    private static void tilt(SensorManager sensors, float x) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, 9.8f, 0}).build());
    }

    @Test
    public void soundToggleSaved() {
        launch();
        tap("music");
        assertFalse(prefs().getBoolean("current_sound", true));
        // The muted icon is dimmed to half alpha instead of being swapped.
        assertEquals(0.5f, entity("music").getAlpha(), 0);
        tap("music");
        assertTrue(prefs().getBoolean("current_sound", false));
    }

    @Test
    public void optionsChangeThemeAndResetHighscore() {
        prefs().edit().putInt("highscore", 9).commit();
        launch();
        tap("options");
        // Gives the options transition time to finish before alphas and touch areas are read.
        idle(0.2);
        assertEquals(1f, entity("brick_bg").getAlpha(), 0);
        assertFalse(registered("mScene", "play"));

        tap("change_theme");
        Entity themes = entity("themes");
        // The theme is saved as three floats that match the themes entity's red, green and blue.
        // The -1 defaults make a missing key fail the comparison.
        assertEquals(themes.getRed(), prefs().getFloat("theme1", -1), 0);
        assertEquals(themes.getGreen(), prefs().getFloat("theme2", -1), 0);
        assertEquals(themes.getBlue(), prefs().getFloat("theme3", -1), 0);

        tap("reset_hiscore");
        // Declining keeps the best score of 9. For about a second after a dialog the reset button
        // is off the HUD, so the test waits 1.1 s before tapping it again.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(9, prefs().getInt("highscore", 0));
        assertFalse("no second dialog within a second", registered("hud", "reset_hiscore"));
        idle(1.1);
        tap("reset_hiscore");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("highscore", -1));
    }

    /**
     * Checks that the latest dialog is the confirmation, clicks the chosen button, then runs 10 ms
     * of looper time so work posted by the click is done.
     */
    private static void answer(int button) {
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirmation", shadowOf(confirm).getTitle().toString());
        confirm.getButton(button).performClick();
        idle(0.01);
    }

    @Test
    public void shareCarriesScoreAfterRound() {
        launch();
        tap("share");
        assertEquals("NICE GAME!", sharedText());
        idle(0.2);
        play();
        dodgeUntilScore(1);
        crash();
        idle(3.2);
        tap("share");
        assertTrue(sharedText().contains(" 1 points"));
        assertEquals(1, prefs().getInt("counter_share", 0));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next share. The
     * game wraps an ACTION_SEND, which holds the text, inside an ACTION_CHOOSER.
     */
    private String sharedText() {
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
