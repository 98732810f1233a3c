// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.input.sensor.acceleration;

/** One accelerometer reading, in m/s^2 on the device's x, y and z axes. */
public class AccelerationData {
    private final float mX, mY, mZ;

    public AccelerationData(final float pX, final float pY, final float pZ) {
        this.mX = pX;
        this.mY = pY;
        this.mZ = pZ;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public float getZ() {
        return this.mZ;
    }
}
