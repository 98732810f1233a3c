/*
 * Checks what a launch shows: the menu's touch areas and best score, username validation on a
 * first launch, the welcome toast for a returning player, and the rate prompt. Preferences are
 * seeded before launch() because the game reads them during setup. Dialogs and toasts are read
 * through Robolectric shadows.
 */
package ph.quaritia.retrorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, username, rate prompt. */
public class LaunchTest extends GameTestBase {
    @Test
    public void launchShowsMenu() {
        prefs().edit().putInt("highscore", 7).commit();
        storePlayer("racer99");
        launch();
        // Lets the menu's fade-in finish so the button alphas are 1.
        idle(0.1);
        for (String button : new String[] {"play", "options"}) {
            assertTrue(registered("mScene", button));
            assertEquals(1f, entity(button).getAlpha(), 0);
        }
        for (String button : new String[] {"rank", "share", "music", "accelerometer"}) {
            assertTrue(registered("hud", button));
        }
        assertEquals(1f, entity("title").getAlpha(), 0);
        assertEquals("7", this.<Text>field("score_text").getText().toString());
        // counter counts launches, so one launch from empty preferences stores 1.
        assertEquals(1, prefs().getInt("counter", 0));
        int flags = game.getWindow().getDecorView().getSystemUiVisibility();
        // Masks out the other visibility flags and checks only the immersive-sticky bit.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        System.out.println("RetroRace reached its menu: PLAY and OPTIONS up, best score "
                + this.<Text>field("score_text").getText());
    }

    @Test
    public void firstLaunchAsksUsername() {
        launch();
        // With no stored username the game keeps its username dialog in alertDismiss. For a
        // returning player the field stays null.
        AlertDialog dialog = field("alertDismiss");
        assertTrue(dialog.isShowing());
        assertEquals("Enter Username", ((TextView) dialog.findViewById(R.id.inputMessageText)).getText().toString());
        EditText name = dialog.findViewById(R.id.inputUsernameText);

        // An empty name only shows a toast, and the dialog stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter username.", ShadowToast.getTextOfLatestToast());
        name.setText("abc");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "abc" has three characters, under the minimum of six, so the name is rejected and
        // nothing is saved.
        assertEquals("Username lenght must be 6 upto 12 characters.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", prefs().getString("username", ""));

        name.setText("racer99");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("racer99", prefs().getString("username", ""));
        // The generated code must be 1 to 16 lowercase hex digits.
        assertTrue(prefs().getString("usercode", "").matches("[0-9a-f]{1,16}"));
    }

    @Test
    public void returningPlayerIsWelcomedOncePerActivity() {
        storePlayer("racer99");
        launch();
        assertEquals("Welcome back, racer99", ShadowToast.getTextOfLatestToast());
        assertNull(field("alertDismiss"));
        // greetings is true while the activity lives and cleared on destroy, so each new activity
        // greets once.
        assertTrue(prefs().getBoolean("greetings", false));
        controller.pause().stop().destroy();
        assertFalse(prefs().getBoolean("greetings", true));
    }

    @Test
    public void ratePromptOnEvery25thLaunch() {
        storePlayer("racer99");
        // Starting at 23, the first launch stores 24 and shows no dialog. The second launch stores
        // 25 and shows the rate prompt.
        prefs().edit().putInt("counter", 23).commit();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().stop().destroy();

        launch();
        assertEquals(25, prefs().getInt("counter", 0));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Retro Race", shadowOf(rate).getTitle().toString());
        // Rating opens the Play Store page with ACTION_VIEW. The short idle runs whatever the
        // click posted.
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0.01);
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ph.quaritia.retrorace", store.getDataString());
    }
}
