package ph.quaritia.retrorace;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * The engine's base game activity, with the layout that a subclass may give: a layout resource and
 * the id of its RenderSurfaceView.
 */
public abstract class GBaseGameActivity extends BaseGameActivity {
    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();
}
