/*
 * Shows a list of eight petal colors, each row with a swatch icon and a checkmark on the color
 * stored in libGDX preferences when the screen opened. Tapping a row writes that color's lowercase
 * name to the "prefPetalColor" preferences, sets a boolean in a separate "colorChanged"
 * preferences file, and closes the screen. The colors array, imgid, the switch in onListItemClick
 * and the switch in getView all use one index order, 0 red through 7 black. A banner ad is added
 * below the list only when haveInternet reports a connected, non-roaming network.
 */
package com.elrerel.rosebouquetfree;

import android.app.ListActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.List;
import java.util.Vector;

public class PetalColorSelection extends ListActivity {
	/**
	 * One RowData per color, in the same order as colors; this is the list the adapter shows.
	 */
	private Vector<RowData> data;
	RowData rd;
	int pos = 1;
	private LayoutInflater mInflater;
	CustomAdapter adapter;

	/**
	 * Index i here must match imgid[i] and case i in both switches, so adding or reordering a
	 * color means editing all four places.
	 */
	String [] colors = {"Red",
						"Yellow",
						"Purple",
						"White",
						"Blue",
						"Pink",
						"Orange",
						"Black"
						};
	/**
	 * Used both as the preferences file name and as the key inside that file.
	 */
	String petalColor = "prefPetalColor";

	/**
	 * getView reads this by list position, so it needs at least as many entries as colors has
	 * rows.
	 */
	private Integer[] imgid ={	R.drawable.red_icon,
								R.drawable.yellow_icon,
								R.drawable.purple_icon,
								R.drawable.white_icon,
								R.drawable.blue_icon,
								R.drawable.pink_icon,
								R.drawable.orange_icon,
								R.drawable.black_icon,
							};

	//Shared preferences, for keeping track of current petal color, and for informing to reload particles.
	Preferences prefsPetalColor = Gdx.app.getPreferences(petalColor);
	/**
	 * The key inside this file is also "colorChanged"; this class only ever sets it to true.
	 */
	Preferences colorChanged = Gdx.app.getPreferences("colorChanged");
	/**
	 * Lowercase name compared in getView, for example "white" checks the row at position 3.
	 */
	String colorSelectedString;
	AdView ad;
	LinearLayout layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.petal_color_selection);
		
		// Read only once here, so the checkmark shows the color stored when the screen opened.
		// When nothing is stored yet, red is checked, as the wallpaper shows red then.
		colorSelectedString = prefsPetalColor.getString(petalColor, "red");
			
		// getView inflates rows with this inflater, so it has to be set before setListAdapter lets
		// the list build its rows.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		data=new Vector<RowData>();
			
		// Each RowData gets its list index as id, so for example index 4 gives id 4 and title
		// "Blue".
		for(int i=0;i<colors.length;i++){
			try {
				rd= new RowData(i,colors[i]);
				
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			data.add(rd);
			
		}
		
		// R.id.title tells ArrayAdapter which view holds the text, though getView is overridden
		// and fills the row itself.
		adapter = new CustomAdapter(this, R.layout.color_list_layout, R.id.title, data);
		
		setListAdapter(adapter);
		// Filtering matches against each item's toString, which is "id title", for example "0
		// Red".
		getListView().setTextFilterEnabled(true);
		
		// With no connection, or while roaming, layout02 gets no ad and the list screen works the
		// same.
		if(haveInternet(getApplicationContext())){
			Gdx.app.log("INTERNET", "CONNECTED");
		
			layout = (LinearLayout)findViewById(R.id.layout02);
			
			// Create the adView
		    ad = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		    
		    // Initiate a generic request to load it with an ad
		    ad.loadAd(new AdRequest());
		 
		    // Add the adView to the view hierarchy. The view will have no size
		    // until the ad is loaded.
		    ad.setGravity(Gravity.CENTER);
		    ad.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		    ad.setVerticalGravity(Gravity.CENTER_VERTICAL);
			
		    // The ad view is appended after any children layout02 already has.
		    layout.addView(ad);
		}
	}
	
	// Connected and not roaming
	private boolean haveInternet(Context ctx)
	{
	    // getActiveNetworkInfo gives null when there is no default network, which the null check
	    // below handles.
	    NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	    // Starts true and is cleared by either check, so a connected but roaming network gives
	    // false.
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
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		// Position maps to a lowercase name, for example tapping the third row (position 2) stores
		// "purple". Each case flushes the color before the flag, then calls finish. Any position
		// outside 0 to 7 matches no case, so nothing is saved and the screen stays open.
		switch(position){
		case 0: prefsPetalColor.putString(petalColor, "red");
				prefsPetalColor.flush();
				colorChanged.putBoolean("colorChanged", true);
				colorChanged.flush();
				finish();
				break;
		case 1:	prefsPetalColor.putString(petalColor, "yellow");
				prefsPetalColor.flush();
				colorChanged.putBoolean("colorChanged", true);
				colorChanged.flush();
				finish();
				break;
		case 2:	prefsPetalColor.putString(petalColor, "purple");
				prefsPetalColor.flush();
				colorChanged.putBoolean("colorChanged", true);
				colorChanged.flush();
				finish();
				break;
		case 3:	prefsPetalColor.putString(petalColor, "white");
				prefsPetalColor.flush();
				colorChanged.putBoolean("colorChanged", true);
				colorChanged.flush();
				finish();
				break;
		
		case 4:	prefsPetalColor.putString(petalColor, "blue");
				prefsPetalColor.flush();
				colorChanged.putBoolean("colorChanged", true);
				colorChanged.flush();
				finish();
				break;
		case 5:	prefsPetalColor.putString(petalColor, "pink");
				prefsPetalColor.flush();
				colorChanged.putBoolean("colorChanged", true);
				colorChanged.flush();
				finish();
				break;
		
		case 6:	prefsPetalColor.putString(petalColor, "orange");
				prefsPetalColor.flush();
				colorChanged.putBoolean("colorChanged", true);
				colorChanged.flush();
				finish();
				break;
		case 7:	prefsPetalColor.putString(petalColor, "black");
				prefsPetalColor.flush();
				colorChanged.putBoolean("colorChanged", true);
				colorChanged.flush();
				finish();
				break;
		}
	}
	
	/**
	 * Builds each row from RowData and the outer class's inflater, imgid and colorSelectedString.
	 */
	private class CustomAdapter extends ArrayAdapter<RowData> {
		
		public CustomAdapter(Context context, int resource,	int textViewResourceId, List<RowData> objects) {
			
			super(context, resource, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {
			
				RowData rowData = getItem(position);
				
				// A new row is inflated only when there is no recycled view, and its holder is
				// stored as the tag so later reuse skips the lookups.
				if(null == convertView){
					convertView = mInflater.inflate(R.layout.color_list_layout, null);
					ViewHolder holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				}
				// Holds for both new and recycled rows, since every row built here carries a
				// ViewHolder tag.
				ViewHolder holder = (ViewHolder) convertView.getTag();
				TextView title = holder.gettitle();
				title.setText(rowData.mTitle);
				ImageView imageIcon = holder.getImage();
				// The icon comes from position, not from rowData, so data and imgid must stay in
				// the same order.
				imageIcon.setImageResource(imgid[position]);
				

				// Every case sets the checkmark view one way or the other, because a recycled row
				// may still show the checkmark from the row it held before.
				switch(position){

				case 0: if("red".equals(colorSelectedString)){
							Gdx.app.log("ICON SELECTED", "Red");
							holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
						}
						else{
							holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
						}
						break;

				case 1: if("yellow".equals(colorSelectedString)){
						Gdx.app.log("ICON SELECTED", "Yellow");
							holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
						}
						else{
							holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
						}
						break;
				case 2: if("purple".equals(colorSelectedString)){
						Gdx.app.log("ICON SELECTED", "Purple");
							holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
						}
						else{
							holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
						}
						break;
				case 3: if("white".equals(colorSelectedString)){
					Gdx.app.log("ICON SELECTED", "White");
						holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
					}
					else{
						holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
					}
					break;
				case 4: if("blue".equals(colorSelectedString)){
					Gdx.app.log("ICON SELECTED", "Blue");
						holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
					}
					else{
						holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
					}
					break;
				case 5: if("pink".equals(colorSelectedString)){
					Gdx.app.log("ICON SELECTED", "Pink");
					holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
					}
					else{
						holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
					}
					break;
				case 6: if("orange".equals(colorSelectedString)){
					Gdx.app.log("ICON SELECTED", "Orange");
					holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
					}
					else{
						holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
					}
					break;
				case 7: if("black".equals(colorSelectedString)){
					Gdx.app.log("ICON SELECTED", "Black");
					holder.getSelectedIcon().setImageResource(R.drawable.icon_selected);
					}
					else{
						holder.getSelectedIcon().setImageResource(R.drawable.empty_img);
					}
					break;
				}
			return convertView;
		}

		/**
		 * Each getter looks up its child view on first call and caches it, so findViewById runs at
		 * most once per child for each row view.
		 */
		private class ViewHolder {
			private View mRow;
			private TextView title= null;
			private ImageView image = null;
			private ImageView selectedIcon = null;
			
			public ViewHolder(View row) {
				
				mRow = row;
			}
			public TextView gettitle() {
				if(null == title){
					title = (TextView) mRow.findViewById(R.id.title);
				}
				return title;
			}
			public ImageView getImage() {
				if(null == image){
					image = (ImageView) mRow.findViewById(R.id.img);
				}
				return image;
			}
			
			public ImageView getSelectedIcon() {
				if(null==selectedIcon){
					selectedIcon = (ImageView) mRow.findViewById(R.id.iconSelected);
				}
				return selectedIcon;
			}
		}
	}
	
	/**
	 * Holds a row's index and display title; toString joins them with a space, for example "3
	 * White".
	 */
	private class RowData {
		protected String mTitle;
		protected int mId;
		
		RowData(int id,String title) {
			
			mId=id;
			mTitle=title;
		}
		@Override
		public String toString() {
			
			return mId+" "+mTitle;
		}
	}
		
}
