/*
 * Drives the slideshow flow end to end under Robolectric. Three seeded photos are served through a
 * MediaStore content provider and picked on the selection screen. ImageCreatorService then makes
 * frames and CreateVideoService turns them into an MP4, which is read back with jcodec's MP4
 * demuxer. Robolectric records started services without running them, so run builds the recorded
 * service and polls until it stops itself, and the two services must be run in that order.
 * Progress is observed through a ProgressActivity subclass that records each animateProgress
 * target in call order.
 */
package app.getright.photoslideshowwithmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import app.getright.photoslideshowwithmusic.MediaStoreProvider;
import app.getright.photoslideshowwithmusic.MyApplication;
import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.imageediting.Activity.ImageEditorActivity;
import app.getright.photoslideshowwithmusic.service.CreateVideoService;
import app.getright.photoslideshowwithmusic.service.ImageCreatorService;

import com.slideshow.util.FileUtils;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MakeSlideshowTest {
    /** Records the progress targets that the screen computes. */
    public static class RecordingProgressActivity extends ProgressActivity {
        /**
         * Every progressTo value, in the order the screen asked for it, so one assertion can check
         * the whole sequence.
         */
        final List<Float> targets = new ArrayList<>();

        @Override
        protected void animateProgress(float progressTo) {
            targets.add(progressTo);
            // Calling through keeps the screen's own behaviour, such as opening the player at the
            // end, which the test also checks.
            super.animateProgress(progressTo);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void devicePhotos() throws Exception {
        // rows is static and shared by every test, so it is emptied before the three photos are
        // added again.
        MediaStoreProvider.rows.clear();
        for (int i = 0; i < 3; i++) {
            File photo = new File(app.getFilesDir(), "photo" + i + ".jpg");
            // Widths are 300, 400 and 500 px and all heights are 200, so the sources differ from
            // each other and from the frame size checked later.
            ImageIO.write(new BufferedImage(300 + 100 * i, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            // Each row has a single column: the photo's file path.
            MediaStoreProvider.rows.add(new Object[]{photo.getPath()});
        }
        // Registering under MediaStore.AUTHORITY sends the app's media queries to these rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // init runs only after the provider is registered, so whatever it reads from MediaStore
        // comes from the rows above.
        MyApplication.getInstance().init();
    }

    /** Runs a started service as Android would, and waits until it stops itself. */
    private static void run(Intent started, Class<? extends Service> serviceClass) throws InterruptedException {
        // Fails early if the recorded intent targets another service, which would mean the
        // services were started in a different order.
        assertEquals(serviceClass.getName(), started.getComponent().getClassName());
        // Creates the service and delivers one start with flags 0 and startId 1, as the system
        // would.
        Service service = Robolectric.buildService(serviceClass, started).create().startCommand(0, 1).get();
        // Polls up to 600 times at 50 ms, which is about 30 s, because the work finishes on other
        // threads and ends with stopSelf.
        for (int i = 0; i < 600 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        // Reached on timeout as well, so a service that never stops itself fails here.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pickedPhotosBecomeAnMp4AndThePlayerOpens() throws Exception {
        ImageSelectionActivity picker = Robolectric.setupActivity(ImageSelectionActivity.class);
        GridView all = picker.findViewById(R.id.gvAllImages);
        // One grid cell per provider row.
        assertEquals(3, all.getAdapter().getCount());
        // Tapping position 2 before position 0 shows that the picked list keeps tap order rather
        // than gallery order.
        all.performItemClick(null, 2, 2);
        all.performItemClick(null, 0, 0);
        GridView picked = picker.findViewById(R.id.gvSelectedImages);
        assertEquals(MyApplication.getInstance().getAllImages().get(2), picked.getAdapter().getItem(0));
        picker.findViewById(R.id.done).performClick();
        // Done only records the start of ProgressActivity, so the test builds that screen itself
        // next.
        assertEquals(ProgressActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        // Built directly from the subclass so that its progress targets are recorded.
        RecordingProgressActivity progress = Robolectric.setupActivity(RecordingProgressActivity.class);
        // The image service is taken from the application's recorded starts; CreateVideoService is
        // then expected to be the next start.
        run(shadowOf(app).getNextStartedService(), ImageCreatorService.class);
        run(shadowOf(app).getNextStartedService(), CreateVideoService.class);
        // Delivers callbacks posted to the main thread, including progress updates and the player
        // start.
        shadowOf(Looper.getMainLooper()).idle();

        // Expected targets for two picked photos, compared exactly and in order.
        assertEquals(List.of(12.5f, 25f, 62.5f, 100f), progress.targets);
        Intent player = shadowOf(progress).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the video path as EXTRA_TEXT.
        File video = new File(player.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(FileUtils.APP_DIRECTORY, video.getParentFile());
        DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta();
        // Two frames for two photos lasting 4.0 s in total, with a tolerance of 0.01 s.
        assertEquals(2, meta.getTotalFrames());
        assertEquals(4.0, meta.getTotalDuration(), 0.01);
        // Both the 500×200 and 300×200 sources end up at the service's fixed frame size.
        assertEquals(ImageCreatorService.FRAME_WIDTH, meta.getVideoCodecMeta().getSize().getWidth());
        assertEquals(ImageCreatorService.FRAME_HEIGHT, meta.getVideoCodecMeta().getSize().getHeight());
    }

    @Test
    public void withoutTheProgressScreenTheVideoIsStillMadeAndScanned() throws Exception {
        // Selects all three photos directly, so the picker is not used.
        MyApplication.getInstance().setSelectedData(MyApplication.getInstance().getAllImages());
        // With no listener, the services must still finish and save the video.
        MyApplication.getInstance().setOnProgressListener(null);
        // Started with a fresh intent here; the service then records the start of
        // CreateVideoService.
        run(new Intent(app, ImageCreatorService.class), ImageCreatorService.class);
        run(shadowOf(app).getNextStartedService(), CreateVideoService.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The saved video is found through the media scanner's recorded paths, which also shows
        // that the file was scanned.
        File video = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        // One frame per selected photo.
        assertEquals(3, MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(video)).getVideoTrack().getMeta().getTotalFrames());
    }

    @Test
    public void doneWithNothingPickedStartsNothing() {
        // Clears the selection so that Done has nothing to work with.
        MyApplication.getInstance().setSelectedData(null);
        ImageSelectionActivity picker = Robolectric.setupActivity(ImageSelectionActivity.class);
        picker.findViewById(R.id.done).performClick();
        assertEquals("Pick at least one photo", ShadowToast.getTextOfLatestToast());
        // Neither a service nor a screen may be started when nothing is picked.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void editedPhotoReplacesThePickedOne() {
        // Tapping gallery item 1 makes it picked item 0.
        ImageSelectionActivity picker = Robolectric.setupActivity(ImageSelectionActivity.class);
        ((GridView) picker.findViewById(R.id.gvAllImages)).performItemClick(null, 1, 1);
        GridView picked = picker.findViewById(R.id.gvSelectedImages);
        // Tapping a picked item opens the editor for it.
        picked.performItemClick(null, 0, 0);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the picked path under "uri".
        assertEquals(MyApplication.getInstance().getAllImages().get(1), edit.getStringExtra("uri"));
        // Result code 1001 with "uri_new" and "position" 0 is the reply the editor sends after
        // saving.
        shadowOf(picker).receiveResult(edit, 1001, new Intent().putExtra("uri_new", "/sdcard/edited.jpeg").putExtra("position", 0));
        // The picked entry at that position is replaced in place by the new path.
        assertEquals("/sdcard/edited.jpeg", picked.getAdapter().getItem(0));
    }
}
