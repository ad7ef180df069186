/*
 * Robolectric tests of the launcher screen. They cover its buttons' targets, the rate prompt's
 * schedule driven by the "rate" preferences, the back-press exit dialog and splash, and photo
 * loading through the test MediaStoreProvider after permission. They also check the hand-over to
 * the progress screen when the video service is already running. Each test reads what the activity
 * started from the shadow's queue of started intents.
 */
package app.getright.photoslideshowwithmusic.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.getright.photoslideshowwithmusic.MediaStoreProvider;
import app.getright.photoslideshowwithmusic.MyApplication;
import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.service.CreateVideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * This is the store URI the rate actions open, for the app's own package id.
     */
    private static final Uri MARKET = Uri.parse("market://details?id=app.getright.photoslideshowwithmusic");

    private static String started(LauncherActivity activity) {
        // getNextStartedActivity takes the oldest unread started intent, so each call checks the
        // next start in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsOpenPickerAndAlbum() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        // The preferences start empty, so this launch makes the count 1, short of the 3 the prompt
        // needs.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Button create = activity.findViewById(R.id.btnCreateVideo);
        assertEquals("Create Video", create.getText().toString());
        create.performClick();
        assertEquals(ImageSelectionActivity.class.getName(), started(activity));
        activity.findViewById(R.id.btnViewVideo).performClick();
        assertEquals(VideoAlbumActivity.class.getName(), started(activity));
        activity.findViewById(R.id.rateus).performClick();
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void duePromptShowsAtLaunchThenLetsTheTapThrough() {
        // A stored count of 2 plus this launch makes 3, exactly what shouldShow needs.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate", Context.MODE_PRIVATE)
                .edit().putInt("launches", 2).commit();
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the click posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getData());
        // After the prompt, the view-videos button still starts the album.
        activity.findViewById(R.id.btnViewVideo).performClick();
        assertEquals(VideoAlbumActivity.class.getName(), started(activity));
    }

    @Test
    public void laterAsksAgainThreeLaunchesOnAndNeverStopsAsking() {
        RuntimeEnvironment.getApplication().getSharedPreferences("rate", Context.MODE_PRIVATE)
                .edit().putInt("launches", 2).commit();
        // Count 2 + 1 = 3, so the first prompt shows and show resets the count to 0.
        AlertDialog first = launchTimes(1);
        first.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Later leaves never unset. Two launches bring the count to 2, so no new dialog opens and
        // the latest is still the first.
        assertSame(first, launchTimes(2));
        // The third launch after the reset reaches 3 and opens a new prompt.
        AlertDialog second = launchTimes(1);
        assertNotSame(first, second);
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Never sets the flag. After three more launches, the latest dialog is still the second,
        // so no prompt opens even though the count reaches 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, launchTimes(3));
    }

    /** @return the latest rate prompt after the launches */
    private static AlertDialog launchTimes(int launches) {
        for (int i = 0; i < launches; i++) {
            Robolectric.setupActivity(LauncherActivity.class);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backAsksBeforeExitAndYesShowsTheSplash() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit?", text(exit, R.id.title));
        assertEquals("Are you sure you want to close app?", text(exit, R.id.message));
        // letgo dismisses the exit dialog without finishing the activity.
        exit.findViewById(R.id.letgo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Clicking later confirms the exit, so the next latest dialog is the splash.
        ShadowDialog.getLatestDialog().findViewById(R.id.later).performClick();
        // The looper is not run on, so the process exit 1200 ms later never comes.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // The splash's text is read as the first child of its content frame.
        TextView name = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Photo Slideshow", name.getText().toString());
    }

    @Test
    public void grantedPermissionLoadsTheDevicePhotos() {
        MediaStoreProvider.rows.clear();
        MediaStoreProvider.rows.add(new Object[]{"/sdcard/DCIM/a.jpg"});
        MediaStoreProvider.rows.add(new Object[]{"/sdcard/DCIM/b.jpg"});
        // Registers the test provider under the MediaStore authority, so the launcher's image
        // query gets these rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissions);
        // Simulates both permissions being granted under request code 1. The app's image list must
        // then hold both paths in the order they were added.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), MyApplication.getInstance().getAllImages());
    }

    @Test
    public void runningServiceHandsOverToProgress() {
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName(RuntimeEnvironment.getApplication(), CreateVideoService.class);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow activity manager reports CreateVideoService as running before the launcher is
        // created.
        shadowOf(manager).setServices(Collections.singletonList(service));
        // Only create is run, so the hand-over to ProgressActivity and the finish both happen
        // during onCreate.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).create().get();
        assertEquals(ProgressActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
