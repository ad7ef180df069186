/*
 * Lists the videos the app has saved, newest first, in a one-column list with an AdMob banner
 * above it. onCreate sends a media-mounted broadcast for the app directory, then queries
 * MediaStore for videos whose path contains that directory. Only entries whose files still exist
 * are kept, and the list goes to VideoAlbumAdapter. When the list is empty, tapping the empty view
 * starts a fresh image selection. When the screen was opened with the EXTRA_FROM_VIDEO extra,
 * going back restarts the launcher in a new task.
 */
package app.getright.photoslideshowwithmusic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.getright.photoslideshowwithmusic.MyApplication;
import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.adapter.VideoAlbumAdapter;
import app.getright.photoslideshowwithmusic.model.VideoItem;
import app.getright.photoslideshowwithmusic.util.NavigationHelper;
import app.getright.photoslideshowwithmusic.view.EmptyRecyclerView;
import app.getright.photoslideshowwithmusic.view.ItemSpacingDecoration;

import com.slideshow.util.FileUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbumActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private VideoAlbumAdapter videoAdapter;
    private EmptyRecyclerView recyclerView;
    private AdView adView;
    TextView doneButton;
    /**
     * True when the starting intent carries EXTRA_FROM_VIDEO; onBackPressed then sends the user to
     * the launcher instead of the previous screen.
     */
    private boolean launchedFromVideo = false;

    private ArrayList<VideoItem> videoList;

    /**
     * Rebuilds videoList from MediaStore; onCreate must call it before the adapter is created,
     * because the adapter receives this list.
     */
    private void loadVideos() {
        videoList = new ArrayList<>();
        String appDirectory = FileUtils.APP_DIRECTORY.getAbsolutePath();
        String[] projection = {MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DISPLAY_NAME};
        // LIKE with % on both sides matches any stored path that contains the app directory
        // anywhere, and rows come back sorted by DATE_TAKEN, newest first.
        final Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.VideoColumns.DATA
                + " like ?", new String[]{"%" + appDirectory + "%"}, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        // An empty result skips the loop and leaves videoList empty, so the recycler view shows
        // its empty view.
        if (cursor.moveToFirst()) {
            int durationColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            int pathColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            int titleColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE);
            int dateColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
            do {
                VideoItem item = new VideoItem();
                long duration = cursor.getLong(durationColumn);
                item.duration = duration;
                item.path = cursor.getString(pathColumn);
                item.title = cursor.getString(titleColumn);
                item.dateTaken = cursor.getLong(dateColumn);
                // Rows whose file has been deleted since MediaStore indexed it are left out.
                if (new File(item.path).exists()) {
                    videoList.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    class EmptyListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Leaves edit mode and clears any earlier selection, so the image picker starts with
            // nothing chosen.
            MyApplication.isEditMode = false;
            MyApplication app = MyApplication.getInstance();
            app.setSelectedData(null);
            Intent intent = new Intent(VideoAlbumActivity.this, ImageSelectionActivity.class);
            NavigationHelper.startActivity(v, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen first; only when launchedFromVideo is set is
        // the launcher then started on a cleared task.
        super.onBackPressed();
        if (launchedFromVideo) {
            Intent mIntent = new Intent(VideoAlbumActivity.this, LauncherActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            NavigationHelper.startActivity(toolbar, mIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        try {
            // Any exception from the broadcast is printed, and loading continues with whatever
            // MediaStore already holds.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(FileUtils.APP_DIRECTORY)));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Only the presence of the extra matters here, not its value.
        launchedFromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");
        loadVideos();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView mTitle = ((TextView) toolbar.findViewById(R.id.toolbar_title));
        mTitle.setText("Album");

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setEmptyView(findViewById(R.id.list_empty));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemSpacingDecoration itemDecoration = new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.spacing));
        recyclerView.addItemDecoration(itemDecoration);
        videoAdapter = new VideoAlbumAdapter(this, videoList);
        recyclerView.setAdapter(videoAdapter);
        findViewById(R.id.list_empty).setOnClickListener(new EmptyListClickListener());
        doneButton = (TextView) findViewById(R.id.done);
        doneButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button takes the same path as the back key, including the
                // launcher restart.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
