package com.elrerel.rosebouquetfree;

import android.app.Activity;

/**
 * Started only from the floating speed entry, which WallpaperSettings always disables.
 */
public class FloatFXSpeed extends Activity
{
}
