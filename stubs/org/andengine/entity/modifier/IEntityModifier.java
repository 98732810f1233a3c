// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {
    /** Returns the seconds it used of those given. */
    float onUpdate(float pSecondsElapsed, Entity pEntity);

    boolean isFinished();

    void reset();
}
