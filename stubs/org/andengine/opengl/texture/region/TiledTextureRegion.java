// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.opengl.texture.region;

/** An image cut into equal tiles; its size is one tile's. */
public class TiledTextureRegion extends TextureRegion {
    public TiledTextureRegion(final float pWidth, final float pHeight, final int pTileColumns, final int pTileRows) {
        super(pWidth / pTileColumns, pHeight / pTileRows);
    }
}
