/*
 * Stand-in for the live-wallpaper libGDX application, which no registry serves in this form. Files
 * and preferences hand on to the served Android backend; the renderer is a plain stand-in, since
 * there is no GL context here: a GL10 whose calls do nothing, and a Graphics that says GL20 is
 * unavailable and hands out that GL10.
 */
package com.badlogic.gdx.backends.android.livewallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.Clipboard;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class AndroidApplicationLW implements Application {
    private final WallpaperService service;
    private final Files files;
    private final GL10 gl10;
    private final Graphics graphics;
    private ApplicationListener listener;

    public AndroidApplicationLW(WallpaperService service) {
        this.service = service;
        this.files = new AndroidFiles(service.getAssets());
        this.gl10 = renderer(GL10.class, null);
        this.graphics = renderer(Graphics.class, gl10);
    }

    /** A renderer part whose calls do nothing; a Graphics hands out the GL10. */
    private static <T> T renderer(Class<T> type, final GL10 gl10) {
        // Every GL and Graphics call returns zero, false or null here and draws nothing, unlike a
        // real backend, which renders and reports the actual surface.
        InvocationHandler handler = (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            if (gl10 != null && result.isInstance(gl10)) {
                return gl10;
            }
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    public void initialize(ApplicationListener listener, boolean useGL20) {
        this.listener = listener;
        Gdx.app = this;
        Gdx.files = files;
        Gdx.graphics = graphics;
        Gdx.gl = gl10;
        Gdx.gl10 = gl10;
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    /**
     * Returns null in this stub, whereas the libGDX Android backends provide Audio; getInput below
     * does the same for Input.
     */
    @Override
    public Audio getAudio() {
        return null;
    }

    @Override
    public Input getInput() {
        return null;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return null;
    }

    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        Log.i(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        Log.e(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        Log.d(tag, message, exception);
    }

    /**
     * The level is ignored, and getLogLevel always reports LOG_DEBUG, so every log call reaches
     * Android's Log. The libGDX backends filter by the set level.
     */
    @Override
    public void setLogLevel(int logLevel) {
    }

    @Override
    public int getLogLevel() {
        return LOG_DEBUG;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return android.os.Debug.getNativeHeapAllocatedSize();
    }

    /** Backed by the service's SharedPreferences of that name; puts are kept once flushed. */
    @Override
    public Preferences getPreferences(String name) {
        return new AndroidPreferences(service.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Clipboard getClipboard() {
        return null;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void exit() {
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
    }
}
