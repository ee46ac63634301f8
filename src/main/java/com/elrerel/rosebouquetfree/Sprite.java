package com.elrerel.rosebouquetfree;

import com.badlogic.gdx.Preferences;

import java.util.Random;

public class Sprite 
{
	//Position (angle, y, z)
	public float angle;
	public float y;
	public float z;
	
	//Color values
	public float colorR;
	public float colorG;
	public float colorB;
	public float colorAlpha;
	
	//Size 0.1 to 1.0
	public float scale;
	
	//Shared preferences, for keeping track of current petal color.
	public Preferences rValuePref, gValuePref, bValuePref;

	/**
	 * angle falls in [-80, 80) and y always starts at -50.
	 */
	public Sprite(Random gen)
	{
		//Generating values for sprite
		angle = -80f + (160f)*gen.nextFloat();
		y = -50f;

		// z falls in (-220, -50].
		z = (-50f)+(-170f)*gen.nextFloat();
		
		// Starts fully transparent.
		colorAlpha = 0f;
		
            // This gives a scale in [0.1, 1.0).
            scale = 0.1f + 0.9f*gen.nextFloat();

	}
}
