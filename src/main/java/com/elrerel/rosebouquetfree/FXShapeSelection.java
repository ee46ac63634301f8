package com.elrerel.rosebouquetfree;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Locale;

/**
 * Lets the user pick the floating shape. Tapping a row stores the shape's lowercase name under
 * "fxShape", raises the "shapeChanged" flag and closes the screen; the wallpaper's next resume()
 * rebuilds its floating shapes from "data/<shape>_shape.obj".
 */
public class FXShapeSelection extends ListActivity
{
	/**
	 * Row position is the index into shapes and imgid. The lowercase names are the ones the
	 * wallpaper recognises.
	 */
	String [] shapes = {"Heart", "Star", "Face"};

	private Integer[] imgid = {R.drawable.heart_icon, R.drawable.star_icon, R.drawable.smile_icon};

	/**
	 * Both are used as the preferences file name and as the key inside it.
	 */
	Preferences fxShape = Gdx.app.getPreferences("fxShape");
	Preferences shapeChanged = Gdx.app.getPreferences("shapeChanged");
	String shapeSelectedString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fx_color_select);

		// The wallpaper shows the heart when no shape is stored.
		shapeSelectedString = fxShape.getString("fxShape", "heart");

		setListAdapter(new ArrayAdapter<String>(this, R.layout.color_list_layout, R.id.title, shapes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.img)).setImageResource(imgid[position]);
				((ImageView) row.findViewById(R.id.iconSelected)).setImageResource(
						name(position).equals(shapeSelectedString) ? R.drawable.icon_selected : R.drawable.empty_img);
				return row;
			}
		});
	}

	private String name(int position) {
		return shapes[position].toLowerCase(Locale.ROOT);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		fxShape.putString("fxShape", name(position));
		fxShape.flush();
		shapeChanged.putBoolean("shapeChanged", true);
		shapeChanged.flush();
		finish();
	}
}
