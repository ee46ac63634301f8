/*
 * Checks ParticleSystem on the heart mesh from the wallpaper's assets. Sprites must move only when
 * the clock passed to draw() advances, a sprite risen past the top must be replaced by a fresh
 * one, and reset() must restore every sprite. The wallpaper engine is created first so that
 * Gdx.files is set for loading the mesh. The texture is null, so draw() skips binding.
 */
package com.elrerel.rosebouquetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.loaders.obj.ObjLoader;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The floating shapes' rules, drawn through the wallpaper's libGDX application. */
@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {
    private ParticleSystem shapes;

    @Before
    public void buildShapes() {
        // A Mesh needs libGDX 0.9.9's desktop natives, which exist for x86_64 only.
        Assume.assumeTrue("amd64".equals(System.getProperty("os.arch")));
        Robolectric.setupService(RoseWallpaperService.class).onCreateEngine().onCreate(null);
        GdxNativesLoader.load();
        shapes = new ParticleSystem(ObjLoader.loadObj(Gdx.files.internal("data/heart_shape.obj").read(), true), null);
    }

    @Test
    public void spritesRiseAndFadeInWithTheClockOnly() {
        // The first draw only records the clock, because lastMillis is -1 and elapsed counts as 0.
        // The second has elapsed 1000 - 1000 = 0, so nothing may have moved yet.
        shapes.draw(1000);
        shapes.draw(1000);
        for (Sprite sprite : shapes.sprites) {
            assertEquals(-50f, sprite.y, 0f);
            assertEquals(0f, sprite.colorAlpha, 0f);
        }
        // After 500 ms each sprite has risen 0.02 * 500 = 10 units and gained 500 / 2000 = 0.25
        // alpha, hence the strict bounds on both sides.
        shapes.draw(1500);
        for (Sprite sprite : shapes.sprites) {
            assertTrue(sprite.y > -50f);
            assertTrue(sprite.colorAlpha > 0f && sprite.colorAlpha < 1f);
        }
    }

    @Test
    public void spriteLeavingTheTopStartsAgainAtTheBottom() {
        shapes.draw(0);
        Sprite old = shapes.sprites[0];
        // 149 plus 0.02 * 100 = 2 gives 151, past TOP at 150, so draw() swaps in a new sprite at
        // the bottom. Sprite 1 shows that the others still took the step.
        old.y = 149f;
        shapes.draw(100);
        assertTrue(shapes.sprites[0] != old);
        assertEquals(-50f, shapes.sprites[0].y, 0f);
        assertEquals(0f, shapes.sprites[0].colorAlpha, 0f);
        assertTrue(shapes.sprites[1].y > -50f);
    }

    @Test
    public void resetStartsThemAllOver() {
        shapes.draw(0);
        // 3000 ms raises every sprite 60 units, to y 10, and caps its alpha at 1 before reset()
        // runs.
        shapes.draw(3000);
        shapes.reset();
        for (Sprite sprite : shapes.sprites) {
            assertEquals(-50f, sprite.y, 0f);
            assertEquals(0f, sprite.colorAlpha, 0f);
        }
    }
}
