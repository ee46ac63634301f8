/*
 * Stand-in for the live-wallpaper library's service, which no registry serves. Its engine turns
 * Android's engine callbacks into the life of a libGDX application: created -> the application is
 * made and handed to initialize(); surface created -> natives loaded and create(); surface changed
 * -> resize(); visible -> resume() (not on the first show) and a frame loop on the main looper that
 * calls render() about 30 times a second; hidden -> pause(); offsets -> offsetChange(); destroyed
 * -> dispose().
 */
package com.eightbitmage.gdxlw;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.badlogic.gdx.utils.GdxNativesLoader;

public abstract class LibdgxWallpaperService extends WallpaperService {

    public abstract class LibdgxWallpaperEngine extends Engine {
        private static final long FRAME_MILLIS = 33;
        private final LibdgxWallpaperService service;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private LibdgxWallpaperApp listener;
        private boolean shown;
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                listener.render();
                handler.postDelayed(this, FRAME_MILLIS);
            }
        };

        public LibdgxWallpaperEngine(LibdgxWallpaperService service) {
            this.service = service;
        }

        protected abstract void initialize(AndroidApplicationLW liveWallpaper);

        public void setWallpaperListener(LibdgxWallpaperApp listener) {
            this.listener = listener;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            initialize(new AndroidApplicationLW(service));
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            GdxNativesLoader.load();
            listener.create();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            handler.removeCallbacks(frame);
            if (visible) {
                if (shown) {
                    listener.resume();
                }
                shown = true;
                handler.post(frame);
            } else {
                listener.pause();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            listener.offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(frame);
            listener.dispose();
            super.onDestroy();
        }
    }
}
