/*
 * Follows the options privacy button to WebViewActivity and checks the asset URL it loads and the
 * page's content. It then drives the username dialog through the JavaScript interface that the
 * game's hidden WebView registers as "Android". That interface object comes from the WebView
 * shadow, and its CreateUserResult method is invoked by reflection with each result string in
 * turn.
 */
package ph.quaritia.retrorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** The privacy page and the hidden WebView's page callbacks. */
public class PageTest extends GameTestBase {
    @Test
    public void privacyButtonOpensPrivacyPage() throws Exception {
        storePlayer("racer99");
        launch();
        tap("options");
        idle(0.2);
        tap("privacy_policy");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("privacy", open.getStringExtra("WEBSITE"));

        // Built from the captured intent, so the activity reads "privacy" as its WEBSITE extra.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        String url = shadowOf(findWebView(page)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy.html", url);
        // Reads the bundled asset itself, and try-with-resources closes the stream.
        try (InputStream in = page.getAssets().open("privacy.html")) {
            assertTrue(new String(in.readAllBytes()).contains("leaderboard"));
        }
    }

    private static WebView findWebView(WebViewActivity page) {
        // WebViewActivity sets a bare WebView as its content, so it is the only child of the
        // content frame.
        return (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void pageCallbacksAnswerTheUsernameDialog() throws Exception {
        // No player is stored, so the username dialog is open for the callbacks to act on.
        launch();
        WebView hidden = field("webView");
        Object android = shadowOf(hidden).getJavascriptInterface("Android");
        AlertDialog dialog = field("alertDismiss");
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // OK is disabled first, so the assertion shows that the callback turns it back on.
        ok.setEnabled(false);
        call(android, "duplicate");
        assertEquals("Username is already taken, please try different one.", ShadowToast.getTextOfLatestToast());
        assertTrue(ok.isEnabled());

        ok.setEnabled(false);
        call(android, "failed");
        assertEquals("Error, please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(ok.isEnabled());
        assertTrue(dialog.isShowing());

        // Only "success" closes the dialog. "duplicate" and "failed" leave it open for another
        // try.
        call(android, "success");
        assertEquals("Username is successfully registered.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    private static void call(Object android, String result) throws Exception {
        // getMethod finds only public methods, so CreateUserResult must be public to be reached
        // this way.
        android.getClass().getMethod("CreateUserResult", String.class).invoke(android, result);
    }
}
