// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** A scene fixed to the camera, drawn above the game scene and offered touches first. */
public class HUD extends Scene {
}
