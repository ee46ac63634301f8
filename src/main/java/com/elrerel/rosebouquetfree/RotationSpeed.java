/*
 * Lets the user set a rotation speed with a seek bar. The value is stored in the libGDX
 * preferences file "prefRotSpeed" under the same key. The bar starts at the stored value, or 15
 * when nothing is stored, and a new value is written and flushed only when the user releases the
 * bar, not while dragging. An "Ad:" label and a banner ad are added only when haveInternet reports
 * a connected, non-roaming network.
 */
package com.elrerel.rosebouquetfree;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class RotationSpeed extends Activity implements SeekBar.OnSeekBarChangeListener
{
	private SeekBar bar;
	Preferences prefRotSpeed;
	LinearLayout layout;
	TextView adText;
	AdView ad;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        prefRotSpeed = Gdx.app.getPreferences("prefRotSpeed");
        
        setContentView(R.layout.rotation_speed);
        
        bar = (SeekBar) findViewById(R.id.seekBar1);
        // The default of 15 is used only when no value is stored yet; the bar's range comes from
        // the layout.
        bar.setProgress(prefRotSpeed.getInteger("prefRotSpeed",15));
        bar.setOnSeekBarChangeListener(this);
        
        // With no connection or while roaming, the label text and the ad are left out.
        if(haveInternet(getApplicationContext())){
        	adText = (TextView)findViewById(R.id.adTextView);
        	adText.setText("Ad:");
        	
        	layout = (LinearLayout)findViewById(R.id.layout);
        
        	// Create the adView
             ad = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
         
             // Initiate a generic request to load it with an ad
             ad.loadAd(new AdRequest());
          
             ad.setGravity(Gravity.CENTER);
             ad.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
             ad.setVerticalGravity(Gravity.CENTER_VERTICAL);
        	
          layout.addView(ad);
      }
        
    }

    // Connected and not roaming
    private boolean haveInternet(Context ctx)
	{
	    // A null result means there is no default network, so the null check comes first.
	    NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	    boolean result = true;
	    if(info == null || !info.isConnected())
	    {
	        result = false;
	    }
	    else if(info.isRoaming())
	    {
	        result = false;
	    }
	  return result;
	}

	/**
	 * Left empty, so positions passed while dragging are never stored.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		// The secondary progress marks the value just saved, so it stays visible as the last
		// stored speed.
		seekBar.setSecondaryProgress(seekBar.getProgress());
		prefRotSpeed.putInteger("prefRotSpeed", seekBar.getProgress());
		prefRotSpeed.flush();
	}
}
