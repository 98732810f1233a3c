// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class DelayModifier extends DurationEntityModifier {
    public DelayModifier(final float pDuration) {
        super(pDuration);
    }

    @Override
    protected void onProgress(final Entity pEntity, final float pPercentageDone) {
    }
}
