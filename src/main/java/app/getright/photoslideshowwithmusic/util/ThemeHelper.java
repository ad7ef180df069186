package app.getright.photoslideshowwithmusic.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import app.getright.photoslideshowwithmusic.R;

/**
 * Colours the held activity's status bar with the app's red primary colour each time apply is
 * called.
 */
public class ThemeHelper {
    private Activity activity;

    public ThemeHelper(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        this.activity.getWindow().setStatusBarColor(ContextCompat.getColor(this.activity, R.color.color_red_primary));
    }
}
