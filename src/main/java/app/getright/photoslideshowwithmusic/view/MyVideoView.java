package app.getright.photoslideshowwithmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Tells a listener after each start and pause, so play controls can follow the player's state.
 */
public class MyVideoView extends VideoView {
    private PlayPauseListener listener;

    public interface PlayPauseListener {
        void onPlaying();

        void onPaused();
    }

    public MyVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnPlayPauseListner(PlayPauseListener playPauseListener) {
        this.listener = playPauseListener;
    }

    @Override
    public void start() {
        super.start();
        // The listener is called without a null check, so setOnPlayPauseListner must come before
        // the first start or pause.
        this.listener.onPlaying();
    }

    @Override
    public void pause() {
        super.pause();
        this.listener.onPaused();
    }
}
