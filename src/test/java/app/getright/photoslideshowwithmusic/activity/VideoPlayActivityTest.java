/*
 * Covers the screen that plays a finished slideshow, built in setUp from an intent whose
 * EXTRA_TEXT is the file path. Tests check the title, play/pause toggling, and the duration labels
 * and seek bar once the VideoView reports prepared. They also cover sharing and the dialog shown
 * on back. sharedBy taps a share button, unwraps the chooser and checks that the inner send intent
 * carries the file as a video/mp4 stream.
 */
package app.getright.photoslideshowwithmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.getright.photoslideshowwithmusic.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * The file need not exist: Robolectric's video classes do not read it.
     */
    private static final String PATH = "/sdcard/video.mp4";
    private VideoPlayActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, PATH)).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent sharedBy(int id) {
        activity.findViewById(id).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent sits inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The stream is a file Uri built from the same path.
        assertEquals(Uri.fromFile(new File(PATH)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void showsTitle() {
        assertEquals(activity.getString(R.string.my_slideshow), text(R.id.toolbar_title));
    }

    @Test
    public void playPauseTapsTogglePlayback() {
        VideoView video = activity.findViewById(R.id.videoView);
        activity.findViewById(R.id.ivPlayPause).performClick();
        // The first tap starts playback and the second pauses it.
        assertTrue(video.isPlaying());
        activity.findViewById(R.id.ivPlayPause).performClick();
        assertFalse(video.isPlaying());
    }

    @Test
    public void preparedVideoFillsLabelsAndSeekBar() throws Exception {
        // Registers a 4000 ms duration with zero preparation delay for PATH, so the player below
        // prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(PATH);
        player.prepare();
        VideoView video = activity.findViewById(R.id.videoView);
        // Calls the listener the activity set on the VideoView directly, handing it the prepared
        // player.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        // The elapsed label starts at 00:00, 4000 ms is shown as 00:04, and the seek bar runs in
        // ms up to 4000.
        assertEquals("00:00", text(R.id.tvDuration1));
        assertEquals("00:04", text(R.id.tvDuration));
        assertEquals(4000, ((SeekBar) activity.findViewById(R.id.sbVideo)).getMax());
    }

    @Test
    public void sharesToInstalledAppOrAsksToInstallIt() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        // Installing the package makes the app-specific share find its target.
        shadowOf(activity.getPackageManager()).installPackage(info);
        // That share is addressed to the installed package.
        assertEquals("com.instagram.android", sharedBy(R.id.imgInstagram).getPackage());
        activity.findViewById(R.id.imgWhatsApp).performClick();
        // The other app is not installed, so a toast appears and nothing is started.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void genericShareOpensChooser() {
        // The generic share names no package, so the chooser may offer any app.
        assertNull(sharedBy(R.id.imgShare).getPackage());
    }

    @Test
    public void backAsksToCreateNewVideoAndYesOpensLauncher() {
        // Back does not leave at once; it opens a dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You want to create new video?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The button with id later is the one that opens the launcher.
        dialog.findViewById(R.id.later).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        // The launcher is told it was reached from this screen.
        assertTrue(intent.getBooleanExtra("EXTRA_FROM_VIDEO", false));
    }
}
