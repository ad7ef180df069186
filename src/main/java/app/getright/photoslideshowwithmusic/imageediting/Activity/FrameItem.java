package app.getright.photoslideshowwithmusic.imageediting.Activity;

/**
 * A background in the editor's list.
 */
public class FrameItem {

	private int previewId;

	/** Both are drawable ids; the list shows, and the canvas takes, the preview. */
	public FrameItem(int imageId, int previewId) {
		this.previewId = previewId;
	}

	public int getPreviewId() {
		return previewId;
	}
}
