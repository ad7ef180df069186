package app.getright.photoslideshowwithmusic;

/**
 * What the video services report while a slideshow is made; percentages run from 0 to 100.
 */
public interface ProgressListener {
    void onPreparingProgress(float progress);

    void onEncodingProgress(float progress);

    void onVideoCreated(String path);
}
