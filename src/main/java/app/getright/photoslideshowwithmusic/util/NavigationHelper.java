package app.getright.photoslideshowwithmusic.util;

import android.content.Intent;
import android.view.View;

/**
 * Starts the intent from the view's own context, so callers only need a view.
 */
public class NavigationHelper {
    public static void startActivity(View view, Intent intent) {
        view.getContext().startActivity(intent);
    }
}
