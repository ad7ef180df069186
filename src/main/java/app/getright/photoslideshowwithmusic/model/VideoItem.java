package app.getright.photoslideshowwithmusic.model;

import java.io.Serializable;

/**
 * Holds one video's path, title, duration and date taken; being Serializable, it can travel in a
 * bundle.
 */
public class VideoItem implements Serializable {
    public String path;
    public String title;
    public long duration;
    public long dateTaken;
}
