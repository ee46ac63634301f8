/*
 * Drives the settings list and its picker screens through Robolectric and checks which activities
 * start and what reaches the preferences. Each test first creates the wallpaper engine so that
 * Gdx.app exists, because the pickers fetch their Preferences through it in their field
 * initialisers. checkMark reads which drawable a picker row's check mark was built from, so the
 * tests can compare the stored choice with what is shown. Preferences outlive the activities
 * within a test, so a rebuilt picker shows the previous pick.
 */
package com.elrerel.rosebouquetfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen and its pickers, on the preferences that the wallpaper's application hands out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void createWallpaperEngine() {
        Robolectric.setupService(RoseWallpaperService.class).onCreateEngine().onCreate(null);
    }

    /**
     * The row is built afresh from the adapter, so its check mark reflects the selection the
     * picker read in onCreate. Robolectric's shadow then reports the resource id the drawable was
     * created from.
     */
    private static int checkMark(ListActivity picker, int position) {
        ListView list = picker.getListView();
        View row = list.getAdapter().getView(position, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.iconSelected)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void enabledEntriesOpenTheirScreensAndDisabledOnesNothing() {
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        // Each pair is a list position and the activity that tapping it must start. Position 1 is
        // left out; other tests tap it to turn the hearts off.
        Object[][] entries = {{0, AboutEnchantedRose.class}, {2, FXShapeSelection.class},
                {5, PetalColorSelection.class}, {6, RotationSpeed.class}};
        for (Object[] entry : entries) {
            settings.getListView().performItemClick(null, (Integer) entry[0], 0);
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
        }
        // Position 7 starts a store listing by URL rather than an activity class. It names this
        // free package, unlike the About screen's button.
        settings.getListView().performItemClick(null, 7, 0);
        Intent listing = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("https://market.android.com/details?id=com.elrerel.rosebouquetfree", listing.getDataString());

        // The loop above has already taken every started intent from the queue, so a null here
        // means neither position 3 nor position 4 started anything.
        settings.getListView().performItemClick(null, 3, 0);
        settings.getListView().performItemClick(null, 4, 0);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void shapeEntryOpensDisabledOnceHeartsAreTurnedOff() {
        // The first screen taps position 1 to turn the hearts off. A second, freshly built screen
        // must read that stored choice and show the shape entry disabled.
        Robolectric.buildActivity(WallpaperSettings.class).setup().get().getListView().performItemClick(null, 1, 1);
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        assertFalse(settings.findPreference("prefBackgroundFXArt").isEnabled());
    }

    @Test
    public void colourCheckMarkIsOnRedWhenNoneIsStoredThenFollowsThePick() {
        PetalColorSelection picker = Robolectric.buildActivity(PetalColorSelection.class).setup().get();
        // With nothing stored, only row 0 of the eight colour rows carries the check mark.
        for (int position = 0; position < 8; position++) {
            assertEquals(position == 0 ? R.drawable.icon_selected : R.drawable.empty_img, checkMark(picker, position));
        }
        // Row 4 stores "blue" under prefPetalColor and raises colorChanged for the wallpaper.
        picker.getListView().performItemClick(null, 4, 4);
        assertEquals("blue", Gdx.app.getPreferences("prefPetalColor").getString("prefPetalColor"));
        assertTrue(Gdx.app.getPreferences("colorChanged").getBoolean("colorChanged"));

        picker = Robolectric.buildActivity(PetalColorSelection.class).setup().get();
        assertEquals(R.drawable.empty_img, checkMark(picker, 0));
        assertEquals(R.drawable.icon_selected, checkMark(picker, 4));
    }

    @Test
    public void shapeCheckMarkFollowsTheStoredShape() {
        FXShapeSelection picker = Robolectric.buildActivity(FXShapeSelection.class).setup().get();
        // No shape is stored yet, so onCreate falls back to "heart" and row 0 is marked.
        assertEquals(R.drawable.icon_selected, checkMark(picker, 0));
        // Tapping Star stores its lowercase name, raises shapeChanged and finishes the picker.
        picker.getListView().performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals("star", Gdx.app.getPreferences("fxShape").getString("fxShape"));
        assertTrue(Gdx.app.getPreferences("shapeChanged").getBoolean("shapeChanged"));

        picker = Robolectric.buildActivity(FXShapeSelection.class).setup().get();
        assertEquals(R.drawable.empty_img, checkMark(picker, 0));
        assertEquals(R.drawable.icon_selected, checkMark(picker, 1));
        assertEquals(R.drawable.empty_img, checkMark(picker, 2));
    }

    @Test
    public void speedScreenOpensOnTheStoredSpeed() {
        RotationSpeed screen = Robolectric.buildActivity(RotationSpeed.class).setup().get();
        SeekBar bar = screen.findViewById(R.id.seekBar1);
        // With no speed stored, the bar opens at 15.
        assertEquals(15, bar.getProgress());
        bar.setProgress(40);
        // The value is handed over by calling onStopTrackingTouch directly, as the end of a drag
        // would. A rebuilt screen must then open at 40.
        screen.onStopTrackingTouch(bar);
        screen = Robolectric.buildActivity(RotationSpeed.class).setup().get();
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.seekBar1)).getProgress());
    }

    @Test
    public void bannerOnlyWithNetwork() {
        LinearLayout online = Robolectric.buildActivity(PetalColorSelection.class).setup().get().findViewById(R.id.layout02);
        // With Robolectric's default active network, the banner container holds one child.
        assertEquals(1, online.getChildCount());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline. Then neither the colour picker nor the
        // speed screen may add a banner, and the speed screen's text stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LinearLayout colours = Robolectric.buildActivity(PetalColorSelection.class).setup().get().findViewById(R.id.layout02);
        assertEquals(0, colours.getChildCount());
        RotationSpeed speed = Robolectric.buildActivity(RotationSpeed.class).setup().get();
        assertEquals(0, ((LinearLayout) speed.findViewById(R.id.layout)).getChildCount());
        assertEquals("", ((TextView) speed.findViewById(R.id.adTextView)).getText().toString());
    }

    @Test
    public void aboutScreenShowsItsTextsAndOpensTheFullVersion() {
        Activity about = Robolectric.buildActivity(AboutEnchantedRose.class).setup().get();
        assertEquals(about.getString(R.string.about_us01), ((TextView) about.findViewById(R.id.textAboutTitle)).getText().toString());
        assertEquals(about.getString(R.string.about_us04), ((TextView) about.findViewById(R.id.textAbout03)).getText().toString());
        // The listing names the full version's package, without the "free" suffix that the
        // settings entry at position 7 uses.
        about.findViewById(R.id.marketButtonFullVersion).performClick();
        Intent listing = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, listing.getAction());
        assertEquals("https://market.android.com/details?id=com.elrerel.rosebouquet", listing.getDataString());
    }
}
