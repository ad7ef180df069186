/*
 * Shows a drawable resource as a BitmapSticker by decoding it to a bitmap, and gives callers a
 * listener typed on ImageSticker. setOperationListener wraps that listener in the base listener,
 * which forwards each event and casts the sticker back.
 */
package app.getright.photoslideshowwithmusic.imageediting.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.getright.photoslideshowwithmusic.imageediting.BitmapSticker;

/**
 * A drawable on the canvas, moved, scaled, rotated and deleted as a BitmapSticker.
 */
public class ImageSticker extends BitmapSticker {

	public interface OperationListener {
		void onRemove();

		void onSelect(ImageSticker sticker);

		void onBringToFront(ImageSticker sticker);
	}

	public ImageSticker(Context context) {
		super(context);
	}

	public void setImageResource(int resId) {
		setBitmap(BitmapFactory.decodeResource(getResources(), resId));
	}

	public void setOperationListener(final OperationListener operationListener) {
		super.setOperationListener(new BitmapSticker.OperationListener() {
			@Override
			public void onRemove() {
				operationListener.onRemove();
			}

			@Override
			public void onSelect(BitmapSticker sticker) {
				// The cast holds because the base view passes itself, and this view is an
				// ImageSticker.
				operationListener.onSelect((ImageSticker) sticker);
			}

			@Override
			public void onBringToFront(BitmapSticker sticker) {
				operationListener.onBringToFront((ImageSticker) sticker);
			}
		});
	}
}
