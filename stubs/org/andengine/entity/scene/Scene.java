// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers a touch to the registered touch areas that contain it, last registered first, until one
 * returns true. With binding on action down, the area that took the press gets the rest of the
 * gesture wherever it goes.
 */
public class Scene extends Entity {
    private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private ITouchArea mBoundTouchArea;

    public void registerTouchArea(final ITouchArea pTouchArea) {
        this.mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        return this.mTouchAreas.remove(pTouchArea);
    }

    public List<ITouchArea> getTouchAreas() {
        return this.mTouchAreas;
    }

    public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
        this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
    }

    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        if (this.mBoundTouchArea != null && !pSceneTouchEvent.isActionDown()) {
            final ITouchArea boundTouchArea = this.mBoundTouchArea;
            if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                this.mBoundTouchArea = null;
            }
            return onAreaTouchEvent(boundTouchArea, pSceneTouchEvent);
        }
        final ArrayList<ITouchArea> touchAreas = new ArrayList<>(this.mTouchAreas);
        for (int i = touchAreas.size() - 1; i >= 0; i--) {
            final ITouchArea touchArea = touchAreas.get(i);
            if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
                if (this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                    this.mBoundTouchArea = touchArea;
                }
                return true;
            }
        }
        return false;
    }

    private static boolean onAreaTouchEvent(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
        return pTouchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - pTouchArea.getX(), pSceneTouchEvent.getY() - pTouchArea.getY());
    }
}
