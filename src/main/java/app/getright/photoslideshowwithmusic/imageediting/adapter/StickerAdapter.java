/*
 * Backs an adapter view with a list of drawable resource ids: each position shows an ImageView of
 * that id, the id itself is the item, and the position is the item id. The background and effect
 * grids extend it with their own id lists.
 */
package app.getright.photoslideshowwithmusic.imageediting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable id as an image.
 */
public class StickerAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Integer> drawableIds;

	public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
		this.context = context;
		this.drawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return drawableIds.size();
	}

	@Override
	public Object getItem(int position) {
		return drawableIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh image view is built per call; convertView is not reused.
		ImageView view = new ImageView(context);
		view.setImageResource(drawableIds.get(position));
		return view;
	}
}
