/*
 * Checks the running wallpaper from outside, as Android and the settings screens drive it. Each
 * test brings an engine to a visible 480x800 surface and takes the application listener from
 * Gdx.app. Frames come from idling Robolectric's main looper, and private wallpaper state is read
 * by reflection. Settings are changed through the real picker screens, and a hide and show then
 * triggers resume(), where the wallpaper picks them up.
 */
package com.elrerel.rosebouquetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;
import android.widget.SeekBar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The wallpaper as Android drives it, and the settings screens' values reaching it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private WallpaperService.Engine engine;
    private ValentinesRoseWallpaper wallpaper;

    @Before
    public void showWallpaper() {
        // libGDX 0.9.9's desktop natives (Texture, Mesh, PerspectiveCamera) exist for x86_64 only.
        Assume.assumeTrue("amd64".equals(System.getProperty("os.arch")));
        engine = Robolectric.setupService(RoseWallpaperService.class).onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceCreated(null);
        engine.onSurfaceChanged(null, 0, 480, 800);
        engine.onVisibilityChanged(true);
        wallpaper = (ValentinesRoseWallpaper) Gdx.app.getApplicationListener();
    }

    /**
     * Reads a private field by name, looking only among the fields the owner's own class declares,
     * not inherited ones. A renamed field fails with NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * 33 ms is the engine's frame period, so this idles long enough for about count frames.
     */
    private void frames(int count) {
        ShadowLooper.idleMainLooper(33L * count, TimeUnit.MILLISECONDS);
    }

    private void hideAndShow() {
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
    }

    @Test
    public void framesTurnTheBouquets() throws Exception {
        frames(3);
        float early = (Float) field(wallpaper, "angleInDegrees");
        frames(5);
        float later = (Float) field(wallpaper, "angleInDegrees");
        assertTrue(early > 0);
        assertTrue(later > early);
    }

    @Test
    public void offsetsMoveTheCameraAlongItsArc() throws Exception {
        // Each row holds an xOffset and the expected camera x, y and z. At 0 and 1 the camera sits
        // 60 units to either side, low and at z 80. At 0.5 it is centred, higher and at z 100.
        float[][] expected = {{0f, -60f, 10f, 80f}, {0.5f, 0f, 47.5f, 100f}, {1f, 60f, 85f, 80f}};
        for (float[] row : expected) {
            engine.onOffsetsChanged(row[0], 0, 0.5f, 0, 0, 0);
            PerspectiveCamera camera = (PerspectiveCamera) field(wallpaper, "camera");
            assertEquals(row[1], camera.position.x, 0.001f);
            assertEquals(row[2], camera.position.y, 0.001f);
            assertEquals(row[3], camera.position.z, 0.001f);
        }
    }

    @Test
    public void heartsOffStopsTheFloatingShapes() throws Exception {
        frames(2);
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        settings.getListView().performItemClick(null, 1, 1);
        // Position 1 stores false under wallpaperPrefs. The read's default of true means a missing
        // value would also fail the test.
        assertFalse(Gdx.app.getPreferences("wallpaperPrefs").getBoolean("wallpaperPrefs", true));
        assertFalse(settings.findPreference("prefBackgroundFXArt").isEnabled());

        ParticleSystem shapes = (ParticleSystem) field(wallpaper, "heartsSystem");
        float before = shapes.sprites[0].y;
        // Three more frames must leave sprite 0 where it was, so the floating shapes are no longer
        // being drawn.
        frames(3);
        assertEquals(before, shapes.sprites[0].y, 0f);
    }

    @Test
    public void pickedColourReachesThePetals() throws Exception {
        PetalColorSelection picker = Robolectric.buildActivity(PetalColorSelection.class).setup().get();
        picker.getListView().performItemClick(null, 4, 4);
        assertTrue(picker.isFinishing());
        // The hide and show triggers resume(). There the pick must switch the petal texture to the
        // blue file and clear colorChanged.
        hideAndShow();
        assertEquals("data/rose_petal_blue.tga", ((FileHandle) field(wallpaper, "rosePetalsFile")).path());
        assertFalse(Gdx.app.getPreferences("colorChanged").getBoolean("colorChanged"));
    }

    @Test
    public void newSpeedReachesTheTurn() throws Exception {
        RotationSpeed screen = Robolectric.buildActivity(RotationSpeed.class).setup().get();
        SeekBar bar = screen.findViewById(R.id.seekBar1);
        bar.setProgress(75);
        screen.onStopTrackingTouch(bar);
        hideAndShow();
        // One frame lets the new speed take effect before it is read. At 75 the expected period is
        // 303000 / 76, about 3987 ms per turn.
        frames(1);
        // 303000 ms per turn at speed 0 down to 3000 ms at 100, following the bar smoothly.
        assertEquals(3000f * 101f / 76f, (Float) field(wallpaper, "rotationSpeed"), 0.1f);
    }

    @Test
    public void pickedShapeRebuildsTheFloatingShapes() throws Exception {
        // The old system is kept to check that resume() built a new one rather than reusing it.
        Object before = field(wallpaper, "heartsSystem");
        FXShapeSelection picker = Robolectric.buildActivity(FXShapeSelection.class).setup().get();
        picker.getListView().performItemClick(null, 1, 1);
        hideAndShow();
        // A new ParticleSystem and a six-vertex mesh show that the star OBJ was loaded on resume,
        // and shapeChanged must be cleared afterwards.
        assertNotSame(before, field(wallpaper, "heartsSystem"));
        // data/star_shape.obj has six vertices, the heart four.
        assertEquals(6, ((Mesh) field(wallpaper, "sprite")).getNumVertices());
        assertFalse(Gdx.app.getPreferences("shapeChanged").getBoolean("shapeChanged"));
    }
}
