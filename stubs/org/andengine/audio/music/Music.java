// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.audio.music;

/** Plays no sound here. */
public class Music {
    public void play() {
    }

    public void seekTo(final int pMilliseconds) {
    }

    public void setVolume(final float pVolume) {
    }
}
