package ph.quaritia.retrorace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends GameTestBase {
    @Test
    public void launchShowsMenu() {
        prefs().edit().putInt("highscore", 7).commit();
        storePlayer("racer99");
        launch();
        idle(1);
        assertTrue(registered("mScene", "play"));
        assertTrue(registered("mScene", "options"));
        assertEquals(1f, entity("play").getAlpha(), 0);
        assertEquals("Welcome back, racer99", ShadowToast.getTextOfLatestToast());
    }
}
