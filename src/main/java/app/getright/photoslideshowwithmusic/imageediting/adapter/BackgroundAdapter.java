/*
 * Reduces each background item to its preview drawable id, so the sticker adapter's grid draws the
 * background previews as images.
 */
package app.getright.photoslideshowwithmusic.imageediting.adapter;

import android.content.Context;

import app.getright.photoslideshowwithmusic.imageediting.Activity.FrameItem;

import java.util.ArrayList;

/**
 * Shows each background's preview drawable, as the sticker grid shows its drawables.
 */
public class BackgroundAdapter extends StickerAdapter {

	public BackgroundAdapter(Context context, ArrayList<FrameItem> items) {
		super(context, previewIds(items));
	}

	/**
	 * Builds one id per item in the items' order before the super call, so a grid position matches
	 * the same position in items.
	 */
	private static ArrayList<Integer> previewIds(ArrayList<FrameItem> items) {
		ArrayList<Integer> previewIds = new ArrayList<Integer>();
		for (FrameItem item : items) {
			previewIds.add(item.getPreviewId());
		}
		return previewIds;
	}
}
