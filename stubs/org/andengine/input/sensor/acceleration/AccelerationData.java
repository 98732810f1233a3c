// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.input.sensor.acceleration;

/** One accelerometer reading: its x axis, in m/s^2. */
public class AccelerationData {
    private final float mX;

    public AccelerationData(final float pX) {
        this.mX = pX;
    }

    public float getX() {
        return this.mX;
    }
}
