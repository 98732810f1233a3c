// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * onCreate makes the engine and the content view. When the render surface comes up, the game is
 * created through onCreateResources, onCreateScene and onPopulateScene, and the engine starts. The
 * engine stops while the activity is paused.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private boolean mGameCreated;
    private boolean mCreateGameCalled;
    private boolean mGamePaused = true;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
        this.applyEngineOptions();
        this.onSetContentView();
    }

    @Override
    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        return new Engine(pEngineOptions);
    }

    protected void onSetContentView() {
        this.mRenderSurfaceView = new RenderSurfaceView(this);
        this.mRenderSurfaceView.setRenderer(this.mEngine, this);
        this.setContentView(this.mRenderSurfaceView);
    }

    /**
     * This stub ignores every wake lock option except keeping the screen on, and every orientation
     * except fixed portrait. AndEngine holds a power wake lock for the other options and requests
     * the matching orientation for each ScreenOrientation value.
     */
    private void applyEngineOptions() {
        final EngineOptions engineOptions = this.mEngine.getEngineOptions();
        if (engineOptions.isFullscreen()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (engineOptions.getWakeLockOptions() == WakeLockOptions.SCREEN_ON) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (engineOptions.getScreenOrientation() == ScreenOrientation.PORTRAIT_FIXED) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onSurfaceCreated() {
        if (!this.mCreateGameCalled) {
            this.mCreateGameCalled = true;
            this.onCreateGame();
        }
    }

    private void onCreateGame() {
        try {
            this.onCreateResources(new OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    try {
                        BaseGameActivity.this.onCreateScene(new OnCreateSceneCallback() {
                            @Override
                            public void onCreateSceneFinished(final Scene pScene) {
                                BaseGameActivity.this.mEngine.setScene(pScene);
                                try {
                                    BaseGameActivity.this.onPopulateScene(pScene, new OnPopulateSceneCallback() {
                                        @Override
                                        public void onPopulateSceneFinished() {
                                            BaseGameActivity.this.mGameCreated = true;
                                            BaseGameActivity.this.onResumeGame();
                                        }
                                    });
                                } catch (final Exception e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void onResumeGame() {
        this.mEngine.start();
        this.mGamePaused = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mGameCreated && this.mGamePaused) {
            this.onResumeGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mEngine.stop();
        this.mGamePaused = true;
    }

    /**
     * This stub only stops the engine and the sensor. AndEngine's activity also destroys the
     * engine and runs the game's resource-destruction and game-destruction hooks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mEngine.stop();
        this.disableAccelerationSensor();
    }

    public Engine getEngine() {
        return this.mEngine;
    }

    public TextureManager getTextureManager() {
        return this.mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return this.mEngine.getFontManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mEngine.getVertexBufferObjectManager();
    }

    public boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
        return this.mEngine.enableAccelerationSensor(this, pAccelerationListener);
    }

    public boolean disableAccelerationSensor() {
        return this.mEngine.disableAccelerationSensor(this);
    }
}
