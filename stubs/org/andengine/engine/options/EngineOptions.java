// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();
    private final TouchOptions mTouchOptions = new TouchOptions();
    private WakeLockOptions mWakeLockOptions;

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final FillResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        this.mFullscreen = pFullscreen;
        this.mScreenOrientation = pScreenOrientation;
        this.mCamera = pCamera;
    }

    public boolean isFullscreen() {
        return this.mFullscreen;
    }

    public ScreenOrientation getScreenOrientation() {
        return this.mScreenOrientation;
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public AudioOptions getAudioOptions() {
        return this.mAudioOptions;
    }

    public TouchOptions getTouchOptions() {
        return this.mTouchOptions;
    }

    public WakeLockOptions getWakeLockOptions() {
        return this.mWakeLockOptions;
    }

    public void setWakeLockOptions(final WakeLockOptions pWakeLockOptions) {
        this.mWakeLockOptions = pWakeLockOptions;
    }

    /** Nothing here plays sound, so the choices are not kept. */
    public static class AudioOptions {
        public void setNeedsSound(final boolean pNeedsSound) {
        }

        public void setNeedsMusic(final boolean pNeedsMusic) {
        }
    }

    /** Only the first pointer is ever delivered here, so the choice is not kept. */
    public static class TouchOptions {
        public void setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
        }
    }
}
