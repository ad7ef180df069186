/*
 * Plays videos from a list of VideoItem paths passed in the intent, with MediaController previous
 * and next buttons stepping through the list and wrapping at both ends. onCreate binds the
 * VideoView, then setupPlayback loads the list and starting index and starts playback. The
 * position is saved in onPause and reapplied in onResume, while onSaveInstanceState stores
 * position and index so a recreated activity resumes the same video.
 */
package app.getright.photoslideshowwithmusic.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.model.VideoItem;

import java.util.ArrayList;

public class VideoPlayer extends AppCompatActivity {
    private ArrayList<VideoItem> videoList;
    private int videoCount;
    /**
     * Lowest index the buttons step to; setupPlayback sets it to 0.
     */
    private int firstIndex;
    private VideoView videoView;
    private MediaController mediaController;
    private int startIndex = 0;
    /**
     * Playback position in milliseconds, 0 on a fresh start.
     */
    private int savedPosition = 0;
    /**
     * Index of the video now loaded, moved by the next and previous buttons.
     */
    private int currentIndex = 0;


    /**
     * Advances one video and wraps from the last to firstIndex; with 3 videos, index 2 goes to 0.
     */
    class NextListener implements View.OnClickListener {
        NextListener() {
        }

        @Override
        public void onClick(View view) {
            if (VideoPlayer.this.currentIndex != VideoPlayer.this.videoCount - 1) {
                VideoPlayer.this.currentIndex++;
            } else {
                VideoPlayer.this.currentIndex = VideoPlayer.this.firstIndex;
            }
            VideoPlayer.this.videoView.setVideoPath(VideoPlayer.this.videoList.get(VideoPlayer.this.currentIndex).path);

        }
    }



    /**
     * Steps back one video and wraps from firstIndex to the last; with 3 videos, index 0 goes to
     * 2.
     */
    class PreviousListener implements View.OnClickListener {
        PreviousListener() {
        }

        @Override
        public void onClick(View view) {
            if (VideoPlayer.this.currentIndex > VideoPlayer.this.firstIndex) {
                VideoPlayer.this.currentIndex--;
            } else {
                VideoPlayer.this.currentIndex = VideoPlayer.this.videoCount - 1;
            }
            VideoPlayer.this.videoView.setVideoPath(VideoPlayer.this.videoList.get(VideoPlayer.this.currentIndex).path);


        }
    }


    private void bindViews() {
        this.videoView = (VideoView) findViewById(R.id.videoPlayer);
    }

    private void setupPlayback(Bundle bundle) {
        if (bundle != null) {
            this.savedPosition = bundle.getInt("pos");
        }
        // Requires SER_VIDEO_DATA and a VIDEO_POS inside its range. An empty list or an
        // out-of-range index makes get throw below. After recreation the video that was playing,
        // saved under "index", comes back instead of the one first opened.
        this.videoList = (ArrayList) getIntent().getExtras().getSerializable("SER_VIDEO_DATA");
        this.startIndex = bundle != null ? bundle.getInt("index") : getIntent().getExtras().getInt("VIDEO_POS");
        this.currentIndex = this.startIndex;
        this.videoCount = this.videoList.size();
        this.firstIndex = 0;
        this.mediaController = new MediaController(this);
        this.mediaController.setAnchorView(this.videoView);
        // setPrevNextListeners takes the next handler first and the previous handler second.
        this.mediaController.setPrevNextListeners(new NextListener(), new PreviousListener());
        this.videoView.setMediaController(this.mediaController);
        this.videoView.setVideoPath(this.videoList.get(this.startIndex).path);
        this.videoView.requestFocus();
        // Resumes from the restored position, or from 0 when there is no saved state.
        this.videoView.seekTo(this.savedPosition);
        this.videoView.start();
    }

    private void setupDefaults() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_player);
        bindViews();
        setupPlayback(bundle);
        setupDefaults();
    }

    @Override
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, str, context, attributeSet);
    }

    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        return super.onCreateView(str, context, attributeSet);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume continues from here.
        this.savedPosition = this.videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.videoView.seekTo(this.savedPosition);
        this.videoView.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Stored under the same "pos" and "index" keys that setupPlayback reads after recreation.
        bundle.putInt("pos", this.videoView.getCurrentPosition());
        bundle.putInt("index", this.currentIndex);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.videoView.pause();
    }
}
