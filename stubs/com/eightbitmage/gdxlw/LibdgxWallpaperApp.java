/*
 * Stand-in for the live-wallpaper library's application class, which no registry serves: a libGDX
 * ApplicationListener that is also told when the home screen scrolls.
 */
package com.eightbitmage.gdxlw;

import com.badlogic.gdx.ApplicationListener;

public abstract class LibdgxWallpaperApp implements ApplicationListener {

    public abstract void offsetChange(float xOffset, float yOffset, float xOffsetStep,
            float yOffsetStep, int xPixelOffset, int yPixelOffset);
}
