package app.getright.photoslideshowwithmusic.imageediting.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Shows each effect's preview drawable, as the sticker grid shows its drawables.
 */
public class EffectAdapter extends StickerAdapter {

	public EffectAdapter(Context context, ArrayList<Integer> previewIds) {
		super(context, previewIds);
	}
}
