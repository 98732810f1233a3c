// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.engine.options.resolutionpolicy;

/** Stretches the camera over the whole view. */
public class FillResolutionPolicy {
}
