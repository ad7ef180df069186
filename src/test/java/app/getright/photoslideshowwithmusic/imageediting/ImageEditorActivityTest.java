/*
 * Tests the photo editor, opened in setUp on a 40×30 JPEG in a fresh temp folder with list
 * position 3. Tests tap the background list, effects list and brightness bar, then check the
 * canvas background and the photo's colour filter. They add text and image stickers and count them
 * among the canvas children. Saving runs across threads, so waitFor pumps the main looper while
 * polling. The saved JPEG's folder and size and the result intent are checked, and a failed write
 * must give no result.
 */
package app.getright.photoslideshowwithmusic.imageediting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.getright.photoslideshowwithmusic.MediaStoreProvider;
import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.imageediting.Activity.AppData;
import app.getright.photoslideshowwithmusic.imageediting.Activity.ImageEditorActivity;
import app.getright.photoslideshowwithmusic.imageediting.sticker.ImageSticker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

	/** A provider that answers with no cursor. */
	public static class NoCursorProvider extends MediaStoreProvider {
		/**
		 * Lets a test reach the branch where a resolver query yields no cursor at all.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}
	}

	private ImageEditorActivity activity;
	private ViewGroup canvas;

	@Before
	public void setUp() throws Exception {
		// A new temp directory per test keeps the photo file from being shared between tests.
		File photo = new File(Files.createTempDirectory("editor").toFile(), "photo.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class)
				.putExtra("uri", photo.getPath()).putExtra("position", 3);
		// setup takes the activity through create, start and resume with the photo's path and
		// position 3.
		activity = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
		// fl1 is the canvas that receives the background and stickers.
		canvas = activity.findViewById(R.id.fl1);
	}

	private ImageView photo() {
		// The edited photo is the first child of rlimgs.
		return (ImageView) ((ViewGroup) activity.findViewById(R.id.rlimgs)).getChildAt(0);
	}

	/**
	 * Each list holds an inner container whose children are the tappable items, so position
	 * indexes that container.
	 */
	private void tapItem(int listId, int position) {
		((ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0)).getChildAt(position).performClick();
	}

	private int count(Class<?> type) {
		int n = 0;
		for (int i = 0; i < canvas.getChildCount(); i++) {
			// Counts direct canvas children of the given type; nested views are not counted.
			n += type.isInstance(canvas.getChildAt(i)) ? 1 : 0;
		}
		return n;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 25 ms, about 5 s, idling the main looper each round so posted
		// results arrive. It returns quietly on timeout, so callers assert afterwards.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void showsThePhoto() throws Exception {
		// The photo loads asynchronously, so its drawable may be missing right after setup.
		waitFor(() -> photo().getDrawable() != null);
		assertNotNull(photo().getDrawable());
	}

	@Test
	public void backgroundTapSetsTheCanvasBackground() {
		assertNull(canvas.getBackground());
		// Item 2 sets a background directly, while item 0 opens a picker instead.
		tapItem(R.id.listview, 2);
		assertNotNull(canvas.getBackground());
	}

	@Test
	public void aPickedBackgroundWithNoPathLeavesTheCanvasAsItIs() {
		tapItem(R.id.listview, 0);
		// Keeps the picker intent so that results can be delivered against it.
		Intent pick = shadowOf(activity).getNextStartedActivity();
		// the empty MediaStore has no row; the other provider gives no cursor
		Robolectric.setupContentProvider(NoCursorProvider.class, "nocursor");
		// The MediaStore URI finds no row in the empty provider, and the second URI gets a null
		// cursor; neither yields a file path.
		for (String picked : new String[]{"content://media/external/images/media/1", "content://nocursor/1"}) {
			shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
		}
		// Both results are ignored, so the canvas still has no background.
		assertNull(canvas.getBackground());
	}

	@Test
	public void effectsSetAndClearTheFilter() {
		// Effect 1 sets a colour filter and effect 0 removes it.
		tapItem(R.id.effectlist, 1);
		assertNotNull(photo().getColorFilter());
		tapItem(R.id.effectlist, 0);
		assertNull(photo().getColorFilter());
	}

	@Test
	public void brightnessAtFullAdds100() {
		((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(255);
		// At progress 255 the matrix offsets are 100: index 4 is the red row's offset and index 14
		// the blue row's; green, at index 9, is not checked.
		ColorMatrix m = new ColorMatrix();
		((ColorMatrixColorFilter) photo().getColorFilter()).getColorMatrix(m);
		assertEquals(100f, m.getArray()[4], 0f);
		assertEquals(100f, m.getArray()[14], 0f);
	}

	@Test
	public void textDialogAddsTextAndRefusesEmpty() {
		// Valid text adds one BitmapSticker and dismisses the dialog.
		Dialog dialog = openText();
		((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
		dialog.findViewById(R.id.iv_done).performClick();
		assertEquals(1, count(BitmapSticker.class));
		assertFalse(dialog.isShowing());

		// A new dialog with empty text shows a toast, stays open and adds nothing.
		dialog = openText();
		dialog.findViewById(R.id.iv_done).performClick();
		assertEquals("text empty", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(1, count(BitmapSticker.class));
	}

	private Dialog openText() {
		activity.findViewById(R.id.text).performClick();
		// Idling runs any main-thread work that shows the dialog, so the latest dialog is this
		// one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void stickerTapAddsASticker() {
		activity.findViewById(R.id.sticker).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridStickerList);
		// Any grid position should add exactly one ImageSticker; 5 is just one of them.
		grid.performItemClick(null, 5, 5);
		assertEquals(1, count(ImageSticker.class));
	}

	@Test
	public void saveWritesAJpegAndReturnsIt() throws Exception {
		// LEGACY graphics draw no pixels, and an all-empty capture can't be trimmed: give the
		// capture a colour as a device's drawing would.
		canvas.setDrawingCacheBackgroundColor(Color.WHITE);
		// An array so the anonymous view can set the flag from onDraw.
		final boolean[] drawnOffMain = {false};
		// A 10×10 child that records whether it is ever drawn off the main thread.
		canvas.addView(new View(activity) {
			@Override
			protected void onDraw(Canvas c) {
				// |= keeps the flag set once any draw happens off the main looper.
				drawnOffMain[0] |= Looper.myLooper() != Looper.getMainLooper();
			}
		}, 10, 10);
		// Lays out and draws once before saving.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.save).performClick();
		// Saving ends with finish, so the wait lasts until the background work is done.
		waitFor(activity::isFinishing);
		// the canvas is captured on the main thread, which draws it
		assertFalse(drawnOffMain[0]);
		// 1001 is the result code the picker matches when it replaces the photo.
		assertEquals(1001, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The position from setUp is echoed back so that the picker knows which entry to replace.
		assertEquals(3, result.getIntExtra("position", 0));
		File saved = new File(result.getStringExtra("uri_new"));
		// The JPEG goes into a folder named AppData.appName in external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), AppData.appName), saved.getParentFile());
		// Content up to the edges keeps the whole canvas: the trim drops no last row or column.
		BufferedImage picture = ImageIO.read(saved);
		assertEquals(canvas.getWidth(), picture.getWidth());
		assertEquals(canvas.getHeight(), picture.getHeight());
	}

	@Test
	public void aFailedWriteGivesNoResult() throws Exception {
		// a file where the app folder goes: the picture can't be written
		File folder = new File(Environment.getExternalStorageDirectory(), AppData.appName);
		// A plain file where the folder should be makes writing the picture fail.
		assertTrue(folder.createNewFile());
		canvas.setDrawingCacheBackgroundColor(Color.WHITE);
		activity.findViewById(R.id.save).performClick();
		// Saving shows a progress dialog, which must close even when the write fails.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertFalse(progress.isShowing());
		// After the failure, the screen stays open and sets no result.
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
