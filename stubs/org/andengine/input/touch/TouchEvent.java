// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in camera coordinates. */
public class TouchEvent {
    private final float mX, mY;
    private final int mAction;

    public TouchEvent(final float pX, final float pY, final int pAction) {
        this.mX = pX;
        this.mY = pY;
        this.mAction = pAction;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public boolean isActionDown() {
        return this.mAction == MotionEvent.ACTION_DOWN;
    }

    public boolean isActionUp() {
        return this.mAction == MotionEvent.ACTION_UP;
    }

    public boolean isActionCancel() {
        return this.mAction == MotionEvent.ACTION_CANCEL;
    }

    public boolean isActionOutside() {
        return this.mAction == MotionEvent.ACTION_OUTSIDE;
    }
}
