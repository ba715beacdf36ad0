package com.jk.three.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/** The image drawable drawableId as a Bitmap. */
	public static Bitmap DrawableToBitmap(Context context, int drawableId) {
		return BitmapFactory.decodeResource(context.getResources(), drawableId);
	}
}
