/*
 * Picks screen-dependent values for a few exact resolutions (480x800, 720x1280, 1080x1920), read
 * from the Activity's default display metrics. One group returns scale factors or a size class,
 * another rescales int sizes or bitmaps, and the rest return raw pixel dimensions. Any other
 * resolution keeps the baseline (factor 1.0, type 1, or the input unchanged).
 */
package com.zaltefen.mimo.AISSport.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

public class PhoneUtils {
	/**
	 * 得到屏幕信息
	 * @param activity
	 * @return size[0]=width scale, size[1]=height scale;
	 */
	public static double[] initWidthAndHeight(Context activity) {
		// Without a context both factors stay 0.0. A non-null context must be an Activity for the
		// cast below.
		double[] size = new double[2];
		DisplayMetrics dm = new DisplayMetrics();
		if (activity != null) {
			((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			// In landscape the long side is widthPixels, so the checks swap which value is
			// compared to 480/720/1080. Both orientations therefore map the same device to the
			// same factor.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (height == 480 && width == 800) {
					size[0] = 1.0;
					size[1] = 1.0;
				} else if (height == 720 && width == 1280) {
					size[0] = 1.35;
					size[1] = 1.35;
				} else if (height == 1080 && width == 1920) {
					size[0] = 2;
					size[1] = 2;
				} else {
					size[0] = 1.0;
					size[1] = 1.0;
				}

			} else {
				if (width == 480 && height == 800) {
					size[0] = 1.0;
					size[1] = 1.0;
				} else if (width == 720 && height == 1280) {
					size[0] = 1.35;
					size[1] = 1.35;
				} else if (width == 1080 && height == 1920) {
					size[0] = 2;
					size[1] = 2;
				} else {
					size[0] = 1.0;
					size[1] = 1.0;
				}
			}
		}
		return size;
	}

	public static int[] getWidthAndHeight(Activity activity) {
		int[] size = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		size[0] = width;
		size[1] = height;
		return size;
	}

	public static int getSizeType(Activity activity) {
		// Type 1 is also the default for any resolution that is not listed.
		int type = 1;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (height == 480 && width == 800) {
				type = 1;
			} else if (height == 720 && width == 1280) {
				type = 2;
			} else if (height == 1080 && width == 1920) {
				type = 3;
			}

		} else {
			if (width == 480 && height == 800) {
				type = 1;
			} else if (width == 720 && height == 1280) {
				type = 2;
			} else if (width == 1080 && height == 1920) {
				type = 3;
			}
		}

		return type;
	}
	public static int[] bigSize(int[] size, Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Only the portrait order is compared, so in landscape the size comes back unchanged. At
		// 720x1280, {100,40} becomes {135,54}, and fractions are truncated by the int cast.
		if (width == 480 && height == 800) {

		} else if (width == 720 && height == 1280) {
			size = new int[] {(int) (size[0]*1.35), (int) (size[1]*1.35)};
		} else if (width == 1080 && height == 1920) {
			size = new int[] {size[0]*2, size[1]*2};
		}
		return size;
	}

	public static Bitmap bigBitmap(Bitmap bmp, Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if (width == 480 && height == 800) {

		} else if (width == 720 && height == 1280) {
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();

			// Bitmaps use 1.2 and 1.8 rather than the 1.35 and 2 used for sizes. At 480x800 or any
			// other resolution the same Bitmap object is returned.
			double scale = 1.2;
			Matrix matrix = new Matrix();
			matrix.postScale((float) scale, (float) scale);
			Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
			bmp = resizeBmp;
		} else if (width == 1080 && height == 1920) {
			int bmpWidth = bmp.getWidth();
			int bmpHeight = bmp.getHeight();

			double scale = 1.8;
			Matrix matrix = new Matrix();
			matrix.postScale((float) scale, (float) scale);
			Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
			bmp = resizeBmp;
		}
		return bmp;
	}

	/**
	 * The context must be an Activity, since it is cast to one to reach the window manager.
	 */
	public static int[] getWidthAndHeight(Context	 activity) {
		int[] size = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		size[0] = width;
		size[1] = height;
		return size;
	}
}
