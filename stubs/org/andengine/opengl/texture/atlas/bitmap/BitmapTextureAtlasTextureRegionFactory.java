// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;
import java.io.InputStream;

/** Regions take their size from the image asset; a missing asset fails. */
public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /**
     * The atlas argument is ignored in this stub, and only the image's bounds are read. AndEngine
     * instead adds the image to that atlas, to be packed when the atlas is built.
     */
    public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext, final String pAssetPath) {
        final BitmapFactory.Options options = readBounds(pContext, pAssetPath);
        return new TextureRegion(options.outWidth, options.outHeight);
    }

    public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows) {
        final BitmapFactory.Options options = readBounds(pContext, pAssetPath);
        return new TiledTextureRegion(options.outWidth, options.outHeight, pTileColumns, pTileRows);
    }

    private static BitmapFactory.Options readBounds(final Context pContext, final String pAssetPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Failed loading Bitmap. AssetPath: " + sAssetBasePath + pAssetPath, e);
        }
        return options;
    }
}
