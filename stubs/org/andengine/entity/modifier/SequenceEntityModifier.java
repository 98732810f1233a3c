// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/** Runs its modifiers one after another, handing on the time that each leaves over. */
public class SequenceEntityModifier implements IEntityModifier {
    private final IEntityModifier[] mEntityModifiers;
    private int mCurrentIndex;

    public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
        this.mEntityModifiers = pEntityModifiers;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
        float secondsUsed = 0;
        while (this.mCurrentIndex < this.mEntityModifiers.length) {
            final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
            secondsUsed += current.onUpdate(pSecondsElapsed - secondsUsed, pEntity);
            if (!current.isFinished()) {
                break;
            }
            this.mCurrentIndex++;
        }
        return secondsUsed;
    }

    @Override
    public boolean isFinished() {
        return this.mCurrentIndex == this.mEntityModifiers.length;
    }

    @Override
    public void reset() {
        this.mCurrentIndex = 0;
        for (final IEntityModifier entityModifier : this.mEntityModifiers) {
            entityModifier.reset();
        }
    }
}
