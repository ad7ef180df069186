/*
 * Keeps a launch count and a never flag in the private "rate" preferences. The constructor adds
 * one launch, and shouldShow is true once the count reaches three while never is unset. Rate and
 * Never both set never. Later leaves it unset, so the prompt returns after three more launches.
 */
package app.getright.photoslideshowwithmusic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * A prompt to rate the app, due every few launches until the user rates it or says never.
 */
public class RateManager {
    private static final int LAUNCHES_BETWEEN_PROMPTS = 3;
    private final Activity activity;
    private final SharedPreferences preferences;

    /**
     * Counts one launch.
     */
    public RateManager(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("rate", Activity.MODE_PRIVATE);
        // apply writes in the background but updates the in-memory value at once, so shouldShow in
        // the same launch sees the new count.
        preferences.edit().putInt("launches", preferences.getInt("launches", 0) + 1).apply();
    }

    public boolean shouldShow() {
        // For example, a stored count of 2 becomes 3 on the next launch, so shouldShow is true for
        // that launch.
        return !preferences.getBoolean("never", false)
                && preferences.getInt("launches", 0) >= LAUNCHES_BETWEEN_PROMPTS;
    }

    /**
     * Opens the prompt and starts counting the launches until the next one anew.
     */
    public void show() {
        preferences.edit().putInt("launches", 0).apply();
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("Enjoying the app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("never", true).apply();
                        // Opens the store page as the launcher's rate-us button does.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                        // The flags keep the store page out of this app's history and open it as a
                        // separate document task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles market links, this falls back to the web store
                            // page for the same package.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("never", true).apply();
                    }
                })
                .show();
    }
}
