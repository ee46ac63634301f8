/*
 * Live wallpaper service: each onCreateEngine call builds a new engine, and that engine's
 * initialize creates a ValentinesRoseWallpaper. The engine registers it as the wallpaper listener
 * and then starts it in the libGDX live wallpaper application.
 */
package com.elrerel.rosebouquetfree;

import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;

public class RoseWallpaperService extends LibdgxWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ExampleLibdgxWallpaperEngine(this);
    }

    public class ExampleLibdgxWallpaperEngine extends LibdgxWallpaperEngine{
        public ExampleLibdgxWallpaperEngine(LibdgxWallpaperService libdgxWallpaperService) {
            super(libdgxWallpaperService);
        }

        @Override
        protected void initialize(AndroidApplicationLW liveWallpaper) {
            ValentinesRoseWallpaper app = new ValentinesRoseWallpaper();
            // The listener is set before the app is started by liveWallpaper.initialize on the
            // next line.
            setWallpaperListener(app);
            liveWallpaper.initialize(app, false);
        }

        
    }


}
