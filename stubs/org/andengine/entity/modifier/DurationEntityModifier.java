// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Runs over its duration in engine time, reporting its progress from 0 to 1. */
public abstract class DurationEntityModifier implements IEntityModifier {
    private final float mDuration;
    private float mSecondsElapsed;
    private boolean mFinished;

    protected DurationEntityModifier(final float pDuration) {
        this.mDuration = pDuration;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
        if (this.mFinished) {
            return 0;
        }
        final float secondsUsed = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
        this.mSecondsElapsed += secondsUsed;
        this.mFinished = this.mSecondsElapsed >= this.mDuration;
        this.onProgress(pEntity, this.mFinished ? 1 : this.mSecondsElapsed / this.mDuration);
        return secondsUsed;
    }

    protected abstract void onProgress(Entity pEntity, float pPercentageDone);

    @Override
    public boolean isFinished() {
        return this.mFinished;
    }

    @Override
    public void reset() {
        this.mSecondsElapsed = 0;
        this.mFinished = false;
    }
}
