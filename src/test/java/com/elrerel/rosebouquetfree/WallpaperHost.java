/*
 * Runs the wallpaper as a scripted session without asserting anything. It walks an engine through
 * Android's lifecycle and lets frames render on Robolectric's main looper. It then sweeps the
 * home-screen offset across its range, hides and reshows the wallpaper, and opens the settings
 * activity the way a wallpaper picker finds it. Log output goes to standard out so the run can be
 * watched.
 */
package com.elrerel.rosebouquetfree;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: plays the Android wallpaper host and runs the wallpaper. Not a test; the README starts
 * it with `mvn -B test -Dtest=WallpaperHost`.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        RoseWallpaperService service = Robolectric.setupService(RoseWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceCreated(null);
        engine.onSurfaceChanged(null, 0, 480, 800);
        engine.onVisibilityChanged(true);
        // Idling the main looper advances Robolectric's clock and runs the posted frame renders;
        // three seconds is about 90 frames at 33 ms each.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (int step = 0; step <= 10; step++) {
            // Eleven steps move xOffset from 0 to 1 in tenths and the pixel offset from 0 to -480,
            // the surface's width.
            engine.onOffsetsChanged(step / 10f, 0, 0.1f, 0, -48 * step, 0);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        engine.onVisibilityChanged(false);
        // Hiding and showing again exercises pause() and then resume(), which the first show
        // skips.
        engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // As the wallpaper picker's Settings button does: the activity that the meta-data names.
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(service.getPackageName());
        // The service's intent filter and meta-data supply the settings activity's class name.
        // Class.forName then loads it so it can be started.
        WallpaperInfo info = new WallpaperInfo(service, service.getPackageManager()
                .queryIntentServices(intent, PackageManager.GET_META_DATA).get(0));
        System.out.println("Settings activity: " + info.getSettingsActivity());
        Robolectric.buildActivity(Class.forName(info.getSettingsActivity()).asSubclass(Activity.class)).setup();
        engine.onDestroy();
    }
}
