/*
 * Backs an adapter view with an array of font asset paths. Each row is a text view showing a fixed
 * sample in that font, and the array position serves as both the item's index and its id.
 */
package app.getright.photoslideshowwithmusic.imageediting.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows a sample text in each font file of the assets.
 */
public class FontAdapter extends BaseAdapter {

	private Context context;
	private String[] fontFiles;

	public FontAdapter(Context context, String[] fontFiles) {
		this.context = context;
		this.fontFiles = fontFiles;
	}

	@Override
	public int getCount() {
		// An empty array gives a count of zero, so the list shows no rows.
		return fontFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return fontFiles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Makes a new view on every call and ignores convertView, so the typeface is read again
		// from the asset at fontFiles[position] each time.
		TextView view = new TextView(context);
		view.setText("Abc");
		view.setTextSize(24);
		view.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
		return view;
	}
}
