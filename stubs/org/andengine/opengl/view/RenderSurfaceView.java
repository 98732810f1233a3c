// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.andengine.engine.Engine;

/**
 * Draws nothing. Once attached to its window it reports its surface as created, posted to the main
 * looper as a GL surface would be; its touches go to the engine.
 */
public class RenderSurfaceView extends View {
    private IRendererListener mRendererListener;

    public RenderSurfaceView(final Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
        this.mRendererListener = pRendererListener;
        this.setOnTouchListener(pEngine);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.post(new Runnable() {
            @Override
            public void run() {
                RenderSurfaceView.this.mRendererListener.onSurfaceCreated();
            }
        });
    }
}
