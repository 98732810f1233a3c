// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/** Measures text with the typeface; builds no glyph texture. */
public class Font {
    private final Paint mPaint = new Paint();

    public Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        this.mPaint.setTypeface(pTypeface);
        this.mPaint.setTextSize(pSize);
        this.mPaint.setAntiAlias(pAntiAlias);
        this.mPaint.setColor(pColor);
    }

    public void load() {
    }

    public float getLineHeight() {
        return this.mPaint.getFontSpacing();
    }

    public float getStringWidth(final String pText) {
        return this.mPaint.measureText(pText);
    }
}
