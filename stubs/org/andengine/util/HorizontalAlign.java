// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.util;

public enum HorizontalAlign {
    CENTER
}
