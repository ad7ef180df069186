package app.getright.photoslideshowwithmusic.model;

/**
 * The slideshow project being edited; the launcher clears it before a new one starts.
 */
public class ProjectData {
}
