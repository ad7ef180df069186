package app.getright.photoslideshowwithmusic.imageediting.Activity;

/**
 * Names shared by the editor.
 */
public class AppData {

	/** The folder on external storage where edited photos are saved. */
	public static String appName = "PhotoSlideshow";
}
