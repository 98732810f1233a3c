// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Repeats its modifier without end. */
public class LoopEntityModifier implements IEntityModifier {
    private final IEntityModifier mEntityModifier;

    public LoopEntityModifier(final IEntityModifier pEntityModifier) {
        this.mEntityModifier = pEntityModifier;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
        float secondsUsed = 0;
        while (secondsUsed < pSecondsElapsed) {
            if (this.mEntityModifier.isFinished()) {
                this.mEntityModifier.reset();
            }
            final float used = this.mEntityModifier.onUpdate(pSecondsElapsed - secondsUsed, pEntity);
            if (used == 0) {
                break;
            }
            secondsUsed += used;
        }
        return secondsUsed;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void reset() {
        this.mEntityModifier.reset();
    }
}
