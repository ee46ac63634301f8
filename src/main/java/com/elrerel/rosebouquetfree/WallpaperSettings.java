/*
 * Builds the settings screen from a preference XML resource and wires each entry. The hearts
 * checkbox saves an on/off flag in the libgdx preferences store that the wallpaper's render reads.
 * It also enables or disables the shape entry to match. The other entries open their own
 * activities, a store page or an about page. The background color and float speed entries are
 * always disabled.
 */
package com.elrerel.rosebouquetfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class WallpaperSettings extends PreferenceActivity implements Preference.OnPreferenceClickListener
{
    /**
     * Entries looked up by key from the loaded preference XML. Each key must exist there, or the
     * listener setup below gets null.
     */
    Preference prefLikeApp, prefBackgroundFXColor, prefBackgroundFXArt, prefPetalColor, prefRotSpeed, prefFloatSpeed, aboutButton;
    CheckBoxPreference prefHeartsOn;
    /**
     * The same libgdx store and key, "wallpaperPrefs", that the wallpaper reads each frame to
     * decide whether to draw particles.
     */
    Preferences prefFXEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wallpapersettings);
        prefFXEnabled = Gdx.app.getPreferences("wallpaperPrefs");
        aboutButton = findPreference("prefAbout");
        // The cast requires the prefHeartsOn entry to be a checkbox in the XML.
        prefHeartsOn = (CheckBoxPreference) getPreferenceManager().findPreference("prefHeartsOn");
        prefPetalColor = findPreference("prefPetalColor");
        prefRotSpeed = findPreference("prefRotSpeed");
        prefFloatSpeed = findPreference("prefSetFloatSpeed");
        prefBackgroundFXColor = findPreference("prefBackgroundFXColor");
        prefBackgroundFXArt = findPreference("prefBackgroundFXArt");
        prefLikeApp = findPreference("prefLikeThisApp");

        prefHeartsOn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    // For a checkbox, newValue is a Boolean, checked here through its text form.
                    if(newValue.toString().equals("true"))
                    {
                        prefFXEnabled.putBoolean("wallpaperPrefs", true);
                        // Choosing a particle shape only matters while the effect is on, so this
                        // entry follows the checkbox.
                        prefBackgroundFXArt.setEnabled(true);
                    }

                    else
                    {
                        prefFXEnabled.putBoolean("wallpaperPrefs", false);
                        prefBackgroundFXArt.setEnabled(false);
                    }
                    // Flushing saves the flag so the wallpaper sees the change on its next frame.
                    prefFXEnabled.flush();
                    // Returning true lets the checkbox save its own new state as well.
                    return true;
                }
            });

        // Brings the shape entry in line with the stored flag when the screen opens. The default
        // of true matches the wallpaper's default.
        if(prefFXEnabled.getBoolean("wallpaperPrefs", true)==true)
        {
            prefBackgroundFXArt.setEnabled(true);
        }

        else
        {
            prefBackgroundFXArt.setEnabled(false);
        }

        // These entries are disabled, so their click listeners below never fire while this state
        // holds.
        prefBackgroundFXColor.setEnabled(false);
        prefFloatSpeed.setEnabled(false);
        prefBackgroundFXArt.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Intent i = new Intent(WallpaperSettings.this, FXShapeSelection.class);
                    startActivity(i);

                    // Returning false reports the click as not consumed, after the selection
                    // screen has already been started.
                    return false;
                }
            });
        prefBackgroundFXColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Intent i = new Intent(WallpaperSettings.this, ColorPickerActivity.class);
                    startActivity(i);

                    return false;
                }
            });
        prefPetalColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Intent i = new Intent(WallpaperSettings.this, PetalColorSelection.class);
                    startActivity(i);

                    return false;
                }
            });
        prefRotSpeed.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Intent i = new Intent(WallpaperSettings.this, RotationSpeed.class);
                    startActivity(i);

                    return false;
                }
            });
        prefFloatSpeed.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Intent i = new Intent(WallpaperSettings.this, FloatFXSpeed.class);
                    startActivity(i);

                    return false;
                }
            });
        aboutButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    Intent i = new Intent(WallpaperSettings.this, AboutEnchantedRose.class);
                    startActivity(i);

                    return false;
                }
            });
        prefLikeApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {
                @Override
                public boolean onPreferenceClick(Preference preference)
                {
                    // Opens the app's store page with a generic VIEW intent, handled by whatever
                    // app claims that link.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://market.android.com/details?id=com.elrerel.rosebouquetfree"));
                        startActivity(intent);

                    return false;
                }

            });
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        // The activity-level listener reports every click as not handled. Each entry above uses
        // its own listener instead.
        return false;
    }
}
