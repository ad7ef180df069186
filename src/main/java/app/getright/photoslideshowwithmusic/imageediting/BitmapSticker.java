package app.getright.photoslideshowwithmusic.imageediting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap on the canvas. Drag it to move it. While in edit, the top-left handle deletes it and
 * the bottom-right handle scales and rotates it about its centre.
 */
public class BitmapSticker extends View {

	private static final float HANDLE_RADIUS = 30;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean inEdit;
	private OperationListener operationListener;
	/** 1 while dragging, 2 while scaling and rotating. */
	private int mode;
	private float lastX, lastY;

	public interface OperationListener {
		void onRemove();

		void onSelect(BitmapSticker sticker);

		void onBringToFront(BitmapSticker sticker);
	}

	public BitmapSticker(Context context) {
		super(context);
	}

	/** A null bitmap shows nothing and takes no touches. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Starts centred in the view.
		if (bitmap != null) {
			matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
		}
	}

	/** The bitmap's corners and centre on the view: top-left, bottom-right, centre. */
	private float[] points() {
		float[] p = {0, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
		matrix.mapPoints(p);
		return p;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		if (inEdit) {
			float[] p = points();
			paint.setColor(Color.RED);
			canvas.drawCircle(p[0], p[1], HANDLE_RADIUS, paint);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(p[2], p[3], HANDLE_RADIUS, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		float[] p = points();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (inEdit && Math.hypot(x - p[0], y - p[1]) < HANDLE_RADIUS) {
				operationListener.onRemove();
				return true;
			}
			Matrix inverse = new Matrix();
			matrix.invert(inverse);
			float[] q = {x, y};
			inverse.mapPoints(q);
			if (inEdit && Math.hypot(x - p[2], y - p[3]) < HANDLE_RADIUS) {
				mode = 2;
			} else if (q[0] >= 0 && q[1] >= 0 && q[0] <= bitmap.getWidth() && q[1] <= bitmap.getHeight()) {
				mode = 1;
			} else {
				// Not on the bitmap: the touch goes to the views below.
				return false;
			}
			bringToFront();
			operationListener.onSelect(this);
			operationListener.onBringToFront(this);
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			if (mode == 1) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else {
				float scale = (float) (Math.hypot(x - p[4], y - p[5]) / Math.hypot(lastX - p[4], lastY - p[5]));
				float degrees = (float) Math.toDegrees(Math.atan2(y - p[5], x - p[4]) - Math.atan2(lastY - p[5], lastX - p[4]));
				matrix.postScale(scale, scale, p[4], p[5]);
				matrix.postRotate(degrees, p[4], p[5]);
			}
			invalidate();
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
