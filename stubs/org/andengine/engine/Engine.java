// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

/**
 * Steps itself on the main looper while started: each step runs the engine's update handlers, then
 * the scene, then the camera's HUD. Touches on the render view go to the HUD first, then the scene.
 */
public class Engine implements View.OnTouchListener, SensorEventListener {
    private static final long FRAME_MILLISECONDS = 16;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;
    private IAccelerationListener mAccelerationListener;

    /**
     * Updates run on the main looper, with about 16 ms between ticks on top of the time each
     * update takes. AndEngine instead updates on its own update thread and steps as often as that
     * thread allows, so here update handlers and touch handling never run at the same time.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            final long now = SystemClock.uptimeMillis();
            Engine.this.onTickUpdate((now - Engine.this.mLastTick) * 1000000L);
            Engine.this.mLastTick = now;
            if (Engine.this.mRunning) {
                Engine.this.mHandler.postDelayed(this, FRAME_MILLISECONDS);
            }
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        this.mEngineOptions = pEngineOptions;
        this.mCamera = pEngineOptions.getCamera();
    }

    public void start() {
        if (!this.mRunning) {
            this.mRunning = true;
            this.mLastTick = SystemClock.uptimeMillis();
            this.mHandler.postDelayed(this.mTick, FRAME_MILLISECONDS);
        }
    }

    public void stop() {
        this.mRunning = false;
        this.mHandler.removeCallbacks(this.mTick);
    }

    protected void onTickUpdate(final long pNanosecondsElapsed) {
        this.onUpdate(pNanosecondsElapsed / 1e9f);
    }

    protected void onUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler updateHandler : new ArrayList<>(this.mUpdateHandlers)) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        if (this.mScene != null) {
            this.mScene.onUpdate(pSecondsElapsed);
        }
        if (this.mCamera.getHUD() != null) {
            this.mCamera.getHUD().onUpdate(pSecondsElapsed);
        }
    }

    /** Turns the view's pixels into camera coordinates. */
    @Override
    public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
        float x = pMotionEvent.getX();
        float y = pMotionEvent.getY();
        if (pView.getWidth() > 0 && pView.getHeight() > 0) {
            x = x * this.mCamera.getWidth() / pView.getWidth();
            y = y * this.mCamera.getHeight() / pView.getHeight();
        }
        final TouchEvent touchEvent = new TouchEvent(x, y, pMotionEvent.getActionMasked());
        if (this.mCamera.getHUD() != null && this.mCamera.getHUD().onSceneTouchEvent(touchEvent)) {
            return true;
        }
        return this.mScene != null && this.mScene.onSceneTouchEvent(touchEvent);
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.remove(pUpdateHandler);
    }

    public void setScene(final Scene pScene) {
        this.mScene = pScene;
    }

    public EngineOptions getEngineOptions() {
        return this.mEngineOptions;
    }

    public SoundManager getSoundManager() {
        return this.mSoundManager;
    }

    public MusicManager getMusicManager() {
        return this.mMusicManager;
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public FontManager getFontManager() {
        return this.mFontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mVertexBufferObjectManager;
    }

    /** Returns false when the device has no accelerometer. */
    public boolean enableAccelerationSensor(final Context pContext, final IAccelerationListener pAccelerationListener) {
        final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
        final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        sensorManager.unregisterListener(this);
        this.mAccelerationListener = pAccelerationListener;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public boolean disableAccelerationSensor(final Context pContext) {
        ((SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        this.mAccelerationListener = null;
        return true;
    }

    @Override
    public void onSensorChanged(final SensorEvent pEvent) {
        if (this.mAccelerationListener != null) {
            // Only the first axis reaches the listener here; AndEngine's acceleration data carries
            // all three axes.
            this.mAccelerationListener.onAccelerationChanged(new AccelerationData(pEvent.values[0]));
        }
    }

    @Override
    public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
    }
}
