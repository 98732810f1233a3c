// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
    public TextOptions(final HorizontalAlign pHorizontalAlign) {
    }
}
