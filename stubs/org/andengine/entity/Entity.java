// Stand-in for AndEngine (GLES2 API), the game engine this app is built on; no drawing, no GL.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;

/**
 * A rectangle with position, size, colour, alpha, scale and visibility. Each update runs its entity
 * modifiers, then its update handlers, then its children.
 */
public class Entity implements ITouchArea {
    protected float mX, mY, mWidth, mHeight;
    private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1, mScale = 1;
    private boolean mVisible = true;
    private final ArrayList<Entity> mChildren = new ArrayList<>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();

    public Entity() {
    }

    public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
        this.mX = pX;
        this.mY = pY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public void setX(final float pX) {
        this.mX = pX;
    }

    public void setY(final float pY) {
        this.mY = pY;
    }

    public void setPosition(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    public float getRed() {
        return this.mRed;
    }

    public float getGreen() {
        return this.mGreen;
    }

    public float getBlue() {
        return this.mBlue;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        this.mRed = pRed;
        this.mGreen = pGreen;
        this.mBlue = pBlue;
    }

    public float getAlpha() {
        return this.mAlpha;
    }

    public void setAlpha(final float pAlpha) {
        this.mAlpha = pAlpha;
    }

    public void setScale(final float pScale) {
        this.mScale = pScale;
    }

    public void setVisible(final boolean pVisible) {
        this.mVisible = pVisible;
    }

    public void attachChild(final Entity pEntity) {
        // No parent is recorded, so an entity can be attached under several parents, where
        // AndEngine throws when the entity already has one.
        this.mChildren.add(pEntity);
    }

    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        this.mEntityModifiers.add(pEntityModifier);
    }

    public void clearEntityModifiers() {
        this.mEntityModifiers.clear();
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.remove(pUpdateHandler);
    }

    public void onUpdate(final float pSecondsElapsed) {
        for (final IEntityModifier entityModifier : new ArrayList<>(this.mEntityModifiers)) {
            entityModifier.onUpdate(pSecondsElapsed, this);
            if (entityModifier.isFinished()) {
                this.mEntityModifiers.remove(entityModifier);
            }
        }
        for (final IUpdateHandler updateHandler : new ArrayList<>(this.mUpdateHandlers)) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        for (final Entity child : new ArrayList<>(this.mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    /** Unscaled bounds; visibility and alpha do not matter. */
    @Override
    public boolean contains(final float pX, final float pY) {
        // The position is tested as given, so a child is tested as if its position were in scene
        // coordinates, where AndEngine would offset it by its parent's position.
        return pX >= this.mX && pX < this.mX + this.mWidth && pY >= this.mY && pY < this.mY + this.mHeight;
    }

    /** True when the two rectangles overlap; touching edges do not. */
    public boolean collidesWith(final Entity pOther) {
        return this.mX < pOther.mX + pOther.mWidth && pOther.mX < this.mX + this.mWidth
                && this.mY < pOther.mY + pOther.mHeight && pOther.mY < this.mY + this.mHeight;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return false;
    }
}
