/*
 * Checks the saved-videos album and the player it opens. album seeds provider rows for files in
 * FileUtils.APP_DIRECTORY, registers the provider and builds VideoAlbumActivity. The album should
 * list only rows whose file exists, newest first, with mm:ss durations, and close its query.
 * Tapping a row hands the whole list and the tapped position to VideoPlayer. player builds
 * VideoPlayer from the same kind of intent, and tap presses its MediaController buttons through
 * the private mediaController field and the framework's "next" and "prev" ids.
 */
package app.getright.photoslideshowwithmusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import app.getright.photoslideshowwithmusic.MediaStoreProvider;
import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.model.VideoItem;

import com.slideshow.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoAlbumActivityTest {
    /**
     * Fixed names in the shared app folder; createNewFile leaves an existing file as it is.
     */
    private final File older = new File(FileUtils.APP_DIRECTORY, "older.mp4");
    private final File newer = new File(FileUtils.APP_DIRECTORY, "newer.mp4");

    private VideoAlbumActivity album(boolean withVideos) throws Exception {
        // The static rows would otherwise carry over from earlier tests.
        MediaStoreProvider.rows.clear();
        if (withVideos) {
            FileUtils.APP_DIRECTORY.mkdirs();
            // Empty files are enough, because only their existence is checked.
            older.createNewFile();
            newer.createNewFile();
            // columns as the album asks for them: data, _id, bucket, duration, title, date taken, name
            MediaStoreProvider.rows.add(new Object[]{older.getPath(), 1, "", 4000L, "Older", 1000L, ""});
            MediaStoreProvider.rows.add(new Object[]{newer.getPath(), 2, "", 65000L, "Newer", 2000L, ""});
            // This row has the newest date, 3000, but no file, so it would come first if missing
            // files were still listed.
            MediaStoreProvider.rows.add(new Object[]{FileUtils.APP_DIRECTORY + "/gone.mp4", 3, "", 1000L, "Gone", 3000L, ""});
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        return Robolectric.setupActivity(VideoAlbumActivity.class);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsExistingVideosNewestFirst() throws Exception {
        RecyclerView list = album(true).findViewById(R.id.rvVideoAlbum);
        // Three rows give two children because gone.mp4 is left out.
        assertEquals(2, list.getChildCount());
        assertEquals("Newer", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("01:05", text(list.getChildAt(0), R.id.tvDuration));
        assertEquals("Older", text(list.getChildAt(1), R.id.tvTitle));
        assertEquals("00:04", text(list.getChildAt(1), R.id.tvDuration));
        // Checks that the provider's cursor was closed once the list was built.
        assertTrue(MediaStoreProvider.last.isClosed());
    }

    @Test
    public void emptyViewShowsAndOpensPicker() throws Exception {
        // With no rows, the album shows its empty view in place of the list.
        VideoAlbumActivity activity = album(false);
        View empty = activity.findViewById(R.id.list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvVideoAlbum).getVisibility());
        // The empty view doubles as a shortcut to the photo picker.
        empty.performClick();
        assertEquals(ImageSelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowTapPlaysThatVideo() throws Exception {
        VideoAlbumActivity activity = album(true);
        ((RecyclerView) activity.findViewById(R.id.rvVideoAlbum)).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        // Child 1 is Older, and its adapter position is passed unchanged.
        assertEquals(1, intent.getIntExtra("VIDEO_POS", -1));
        List<VideoItem> videos = (List<VideoItem>) intent.getSerializableExtra("SER_VIDEO_DATA");
        // The list passed on is the filtered, sorted one, so index 1 matches the row tapped.
        assertEquals(older.getPath(), videos.get(1).path);
    }

    /**
     * Two items with paths only; no provider or real files are needed.
     */
    private ActivityController<VideoPlayer> player(int position) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (String path : new String[]{"first.mp4", "last.mp4"}) {
            VideoItem item = new VideoItem();
            item.path = path;
            videos.add(item);
        }
        // setup runs create, start and resume, so the first video is already set.
        return Robolectric.buildActivity(VideoPlayer.class, new Intent()
                .putExtra("SER_VIDEO_DATA", videos).putExtra("VIDEO_POS", position)).setup();
    }

    private void tap(VideoPlayer player, String button) {
        // The controller is private to VideoPlayer, so it is read by reflection.
        MediaController controller = ReflectionHelpers.getField(player, "mediaController");
        // The prev and next buttons come from the framework's layout, so their ids are looked up
        // in the "android" package.
        controller.findViewById(player.getResources().getIdentifier(button, "id", "android")).performClick();
    }

    @Test
    public void playerNextAndPreviousWrapAround() {
        VideoPlayer player = player(1).get();
        VideoView video = player.findViewById(R.id.videoPlayer);
        // From the last item, position 1, next wraps to the first.
        tap(player, "next");
        assertEquals("first.mp4", shadowOf(video).getVideoPath());
        // From the first item, prev wraps to the last.
        tap(player, "prev");
        assertEquals("last.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void playerKeepsTheVideoAndPlaceOverPauseAndRecreation() {
        ActivityController<VideoPlayer> controller = player(0);
        // From position 0, next moves to last.mp4, so any later check sees the updated position
        // and not the one from the intent.
        tap(controller.get(), "next");
        VideoView video = controller.get().findViewById(R.id.videoPlayer);
        video.seekTo(3000);
        // Pause and resume must not reset the playback position.
        controller.pause().resume();
        assertEquals(3000, video.getCurrentPosition());
        // recreate builds a new activity and VideoView, so the path and the 3000 ms place must
        // survive through saved state.
        video = controller.recreate().get().findViewById(R.id.videoPlayer);
        assertEquals("last.mp4", shadowOf(video).getVideoPath());
        assertEquals(3000, video.getCurrentPosition());
    }
}
