package com.elrerel.rosebouquetfree;

import android.app.Activity;

/**
 * Started only from the floating shape colour entry, which WallpaperSettings always disables.
 */
public class ColorPickerActivity extends Activity
{
}
