// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class MoveYModifier extends DurationEntityModifier {
    private final float mFromY, mToY;

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
        super(pDuration);
        this.mFromY = pFromY;
        this.mToY = pToY;
    }

    @Override
    protected void onProgress(final Entity pEntity, final float pPercentageDone) {
        pEntity.setY(this.mFromY + (this.mToY - this.mFromY) * pPercentageDone);
    }
}
