/*
 * Builds each editor effect from one shared helper that first sets a saturation level and then
 * applies per-channel scales and an offset, replacing whatever colour filter the view held before.
 * The public methods differ only in the numbers they pass, and the original look is restored by
 * clearing the filter.
 */
package app.getright.photoslideshowwithmusic.imageediting.Activity;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's effects, each a colour matrix set as the photo's colour filter.
 */
public class ImageFilters {

	/**
	 * Sets the saturation (0 is grey, 1 unchanged), then scales red, green and blue and adds an
	 * offset on the 0 to 255 scale.
	 */
	private static void apply(ImageView view, float saturation, float r, float g, float b, float offset) {
		ColorMatrix m = new ColorMatrix();
		m.setSaturation(saturation);
		// postConcat runs the channel step after saturation, so with saturation 0 a grey value of
		// 100 becomes red 107, green 74 and blue 43 for sepia.
		m.postConcat(new ColorMatrix(new float[]{
				r, 0, 0, 0, offset,
				0, g, 0, 0, offset,
				0, 0, b, 0, offset,
				0, 0, 0, 1, 0}));
		// Android clamps each result to 0–255, so Bloom turns a grey of 240 into 284 and then 255.
		view.setColorFilter(new ColorMatrixColorFilter(m));
	}

	public static void applyOriginal(ImageView view) {
		// Clearing rather than setting an identity matrix leaves the view with no filter at all.
		view.clearColorFilter();
	}

	public static void applyGreyscale(ImageView view) {
		apply(view, 0, 1, 1, 1, 0);
	}

	public static void applySepia(ImageView view) {
		apply(view, 0, 1.07f, .74f, .43f, 0);
	}

	public static void applyBloom(ImageView view) {
		apply(view, 1.2f, 1.1f, 1.1f, 1.1f, 20);
	}

	public static void applyKakao(ImageView view) {
		apply(view, 1, 1.1f, 1, .8f, 10);
	}

	public static void applyOld(ImageView view) {
		apply(view, .3f, 1.1f, 1, .8f, -10);
	}

	public static void applyMoon(ImageView view) {
		apply(view, 0, 1, 1, 1.1f, 10);
	}

	public static void applyNight(ImageView view) {
		apply(view, .6f, .6f, .7f, 1, -20);
	}

	public static void applyGold(ImageView view) {
		apply(view, .8f, 1.2f, 1, .6f, 0);
	}

	public static void applyBlue(ImageView view) {
		apply(view, 1, .8f, .9f, 1.3f, 0);
	}

	public static void applyCharm(ImageView view) {
		apply(view, 1.1f, 1.1f, .9f, 1, 10);
	}

	public static void applyHappy(ImageView view) {
		apply(view, 1.5f, 1.1f, 1.1f, 1, 15);
	}

	public static void applyCandy(ImageView view) {
		apply(view, 1.3f, 1.2f, .9f, 1.2f, 0);
	}

	public static void applySmoky(ImageView view) {
		apply(view, .5f, .9f, .9f, .9f, 30);
	}

	public static void applyGreen(ImageView view) {
		apply(view, 1, .8f, 1.2f, .8f, 0);
	}

	public static void applyToon(ImageView view) {
		apply(view, 2, 1, 1, 1, 0);
	}

	public static void applyMoonrise(ImageView view) {
		apply(view, .4f, .9f, .95f, 1.15f, 15);
	}

	public static void applyMidnight(ImageView view) {
		apply(view, .8f, .5f, .6f, .9f, -30);
	}

	public static void applyPunch(ImageView view) {
		apply(view, 1.6f, 1.2f, 1.2f, 1.2f, -20);
	}
}
