// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Its width is the font's width of the current text. */
public class Text extends Entity {
    private final Font mFont;
    private CharSequence mText;

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, pFont.getLineHeight());
        this.mFont = pFont;
        this.setText(pText);
    }

    public CharSequence getText() {
        return this.mText;
    }

    public void setText(final CharSequence pText) {
        this.mText = pText;
        this.mWidth = this.mFont.getStringWidth(pText.toString());
    }
}
