package com.jk.three.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

	/**
	 * The drawable drawableId as a Bitmap: decoded if it is an image file, else drawn at its
	 * intrinsic size (at least 1 by 1).
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap DrawabToBitmap(Context context, int drawableId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		if (bitmap != null) {
			return bitmap;
		}
		Drawable drawable = context.getResources().getDrawable(drawableId);
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
