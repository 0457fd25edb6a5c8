/*
 * Holds the title, icon and intent for one crop option.
 */
package com.fenlelia.superplans;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
