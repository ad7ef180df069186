package app.getright.photoslideshowwithmusic.imageediting.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {

	private int lastCount;
	private float lastX, lastY, lastSpan, lastAngle;

	/** The index is the photo's slot in the editor; the listener does not need it. */
	public MultiTouchListener(int index) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Read in the parent's coordinates, which the view's own moves don't shift.
		MotionEvent e = MotionEvent.obtain(event);
		e.transform(view.getMatrix());
		int count = e.getPointerCount();
		float x = e.getX();
		float y = e.getY();
		float span = 0, angle = 0;
		if (count > 1) {
			span = (float) Math.hypot(e.getX(1) - x, e.getY(1) - y);
			angle = (float) Math.toDegrees(Math.atan2(e.getY(1) - y, e.getX(1) - x));
		}
		e.recycle();
		// A change in the number of fingers only sets new starting points.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
			if (count > 1) {
				view.setScaleX(view.getScaleX() * span / lastSpan);
				view.setScaleY(view.getScaleY() * span / lastSpan);
				view.setRotation(view.getRotation() + angle - lastAngle);
			} else {
				view.setTranslationX(view.getTranslationX() + x - lastX);
				view.setTranslationY(view.getTranslationY() + y - lastY);
			}
		}
		lastCount = count;
		lastX = x;
		lastY = y;
		lastSpan = span;
		lastAngle = angle;
		return true;
	}
}
