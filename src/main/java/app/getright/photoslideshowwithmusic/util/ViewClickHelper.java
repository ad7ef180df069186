package app.getright.photoslideshowwithmusic.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class ViewClickHelper {
    public static void setup(Activity activity, int id) {
        // Looks up the view by id in the activity, then attaches the same dimming.
        attach(activity, activity.findViewById(id));
    }

    public static void attach(Activity activity, View view) {
        // The view drops to half opacity while a finger is down and returns to full on release or
        // cancel.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }
}
