package com.elrerel.rosebouquetfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * About screen. Its button opens the full version's store listing.
 */
public class AboutEnchantedRose extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        findViewById(R.id.marketButtonFullVersion).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The full version's package is this one without "free".
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://market.android.com/details?id=com.elrerel.rosebouquet"));
                    startActivity(intent);
                }
            });
    }
}
