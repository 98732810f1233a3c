// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** Updates in steps of exactly 1 / pStepsPerSecond seconds, as many as the time passed holds. */
public class FixedStepEngine extends Engine {
    private final long mStepLength;
    private long mSecondsElapsedAccumulator;

    public FixedStepEngine(final EngineOptions pEngineOptions, final int pStepsPerSecond) {
        super(pEngineOptions);
        this.mStepLength = 1000000000L / pStepsPerSecond;
    }

    @Override
    protected void onTickUpdate(final long pNanosecondsElapsed) {
        this.mSecondsElapsedAccumulator += pNanosecondsElapsed;
        while (this.mSecondsElapsedAccumulator >= this.mStepLength) {
            this.onUpdate(this.mStepLength / 1e9f);
            this.mSecondsElapsedAccumulator -= this.mStepLength;
        }
    }
}
