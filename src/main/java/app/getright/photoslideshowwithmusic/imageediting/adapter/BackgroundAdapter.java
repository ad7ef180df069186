package app.getright.photoslideshowwithmusic.imageediting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.getright.photoslideshowwithmusic.imageediting.Activity.FrameItem;

import java.util.ArrayList;

/**
 * Shows each background's preview drawable.
 */
public class BackgroundAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FrameItem> items;

	public BackgroundAdapter(Context context, ArrayList<FrameItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = new ImageView(context);
		view.setImageResource(items.get(position).getPreviewId());
		return view;
	}
}
