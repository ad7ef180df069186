/*
 * Runs a photo editing screen where the photo named by the "uri" extra sits in a container and the
 * user can change the background, apply color filters or a brightness offset, and place text and
 * image stickers on a shared frame layout. initViews wires toolbar buttons that toggle the
 * background list, effect list and brightness bar, each hiding the others before showing its own.
 * Text is typed in a full-screen dialog, rendered to a bitmap, trimmed, and added as a
 * BitmapSticker, while image stickers are picked from a grid dialog. On save, the canvas is
 * captured and trimmed on the main thread, written as a JPEG by a worker thread, and its path is
 * returned to the caller with result code 1001. onCreate finds imageContainer before calling
 * initViews, which adds the photo view into it.
 */
package app.getright.photoslideshowwithmusic.imageediting.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.imageediting.BitmapSticker;
import app.getright.photoslideshowwithmusic.imageediting.adapter.BackgroundAdapter;
import app.getright.photoslideshowwithmusic.imageediting.adapter.EffectAdapter;
import app.getright.photoslideshowwithmusic.imageediting.adapter.FontAdapter;
import app.getright.photoslideshowwithmusic.imageediting.adapter.StickerAdapter;
import app.getright.photoslideshowwithmusic.imageediting.multitouch.MultiTouchListener;
import app.getright.photoslideshowwithmusic.imageediting.sticker.ImageSticker;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class ImageEditorActivity extends Activity {

	/**
	 * Holds the most recent rendered text, replaced each time the text dialog's done button
	 * accepts non-empty text; it is null when the rendered text had no pixel with alpha above
	 * zero.
	 */
	public static Bitmap textBitmap;
	/**
	 * Request code for the gallery pick started by background position 0, and matched again in
	 * onActivityResult.
	 */
	private static int REQUEST_PICK = 1;
	private int defaultTextSize = 55;
	private LinearLayout fontPanel;
	private LinearLayout colorPanel;
	InputMethodManager inputMethodManager;
	EditText textInput;
	private Dialog textDialog;
	String imageUri;
	/**
	 * Stays null until a font is tapped in the font grid; the done button applies whatever value
	 * it holds.
	 */
	private Typeface currentTypeface;
	ImageView doneButton;
	RelativeLayout imageContainer;
	private HorizontalListView backgroundList;
	private HorizontalListView effectList;


	/**
	 * Width and height in pixels given to each swatch view in the text color grid.
	 */
	private static int COLOR_SWATCH_SIZE = 80;

	public StickerAdapter stickerAdapter;
	/**
	 * Starts at 0 and becomes 1 only through setSelectedIndex; being static, it is shared by every
	 * instance of this activity.
	 */
	public static int pickMode = 0;
	public static int selectedIndex;
	/**
	 * The sticker and the text in edit; each activity has its own, so none outlives it.
	 */
	public BitmapSticker activeSticker;
	/**
	 * Holds the text BitmapStickers in the order that onBringToFront keeps, with the most recently
	 * raised one last.
	 */
	private ArrayList<View> stickerViews;
	public ImageSticker activeText;
	/**
	 * Filled by initBackgrounds; an index here matches the clicked position in the background
	 * list.
	 */
	private ArrayList<FrameItem> backgroundItems;
	private FrameLayout canvasLayout;
	private FrameLayout backgroundLayout;
	private FrameLayout touchLayout;
	/**
	 * Preview drawable id of the background item tapped last, set even when position 0 opens the
	 * gallery.
	 */
	private int selectedBackground;
	private int lastClickedId;
	/**
	 * Set to true at the start of saveBitmap.
	 */
	private boolean saving;
	private LinearLayout toolbarLayout;
	ImageView backgroundButton;
	ImageView effectButton;
	ImageView brightnessButton;
	ImageView textButton;
	ImageView stickerButton;
	ImageView backButton;
	ImageView colorButton;
	ImageView fontButton;
	ImageView keyboardButton;
	ImageView saveButton;
	private ImageView gravityButton;

	GridView fontGrid;
	GridView colorGrid;
	ProgressDialog progressDialog;

	/**
	 * Static and overwritten by every captureView call, so only the latest capture is kept.
	 */
	public static Bitmap snapshot;
	public static Canvas snapshotCanvas;

	SeekBar brightnessBar;

	/**
	 * Both this field and lastSavedPath receive the same full path of the JPEG written by
	 * saveBitmap.
	 */
	public static String savedFilePath;
	public static String lastSavedPath;

	/**
	 * Same full path as savedFilePath; it is the value returned to the caller under "uri_new".
	 */
	String cacheUri;

	/**
	 * Asset file names for the font grid; the tapped grid position indexes this array directly, so
	 * its order must match FontAdapter's cells.
	 */
	String[] fontFiles = new String[]{
			"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font6.ttf", "font9.ttf", "font11.ttf",
			"font12.ttf", "font14.TTF", "font16.TTF", "font20.ttf", "font22.ttf",

	};

	/**
	 * Returns an opaque ARGB color, with h in degrees and s and v from 0 to 1; for example,
	 * hsvToColor(120, 1, 1) gives pure green.
	 */
	public static int hsvToColor(float h, float s, float v){
		float hsv[] = {h, s, v};
		return Color.HSVToColor(255, hsv);
	}

	/**
	 * Builds the text color palette in display order: full colors, then pastel tints, then darker
	 * shades, then a grey ramp. The first three groups hold 19, 57 and 38 entries, which makes 114
	 * entries before the greys.
	 */
	public static ArrayList buildColorList(){
		ArrayList colorList = new ArrayList();

		int i;
		// Hue runs from 0 to 360 in steps of 20, which gives 19 hues, and hue 360 wraps to the
		// same red as hue 0.
		for(i = 0; i<=360; i+=20){
			int tempColor = hsvToColor(i, 1, 1);
			colorList.add(Integer.valueOf(tempColor));
		}

		// Each hue adds three tints at saturation 0.25, 0.5 and 0.75 with full value, next to each
		// other.
		for(i = 0; i<=360; i+=20){
			int tempColor = hsvToColor(i, .25f, 1f);
			colorList.add(Integer.valueOf(tempColor));
			tempColor = hsvToColor(i, .5f, 1f);
			colorList.add(Integer.valueOf(tempColor));
			tempColor = hsvToColor(i, .75f, 1f);
			colorList.add(Integer.valueOf(tempColor));
		}
		// Each hue adds a half-value and a three-quarter-value shade at full saturation.
		for(i = 0; i<=360; i+=20){
			int tempColor = hsvToColor(i, 1, .5f);
			colorList.add(Integer.valueOf(tempColor));
			tempColor = hsvToColor(i, 1, .75f);
			colorList.add(Integer.valueOf(tempColor));
		}
		// Saturation 0 gives greys, so this loop adds a ramp from black upward in value steps of
		// 0.1.
		for(float v = 0f; v<=1f; v+=.1f){
			int tempColor = hsvToColor(0, 0, v);
			colorList.add(Integer.valueOf(tempColor));
		}
		return colorList;
	}


	/**
	 * Draws a view into a new ARGB_8888 bitmap and also stores the bitmap and its canvas in the
	 * static snapshot fields.
	 */
	public static Bitmap captureView(View v){
		// A view with no measured height has never been laid out, so it is measured and laid out
		// at the origin with its own measured size before it is drawn.
		if(v.getMeasuredHeight() <= 0){
			v.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			snapshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			snapshotCanvas = new Canvas(snapshot);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(snapshotCanvas);
		} else{
			// A view that is already laid out is captured at its current size and laid out again
			// at its current bounds before it is drawn.
			snapshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			snapshotCanvas = new Canvas(snapshot);
			int left = v.getLeft();
			int top = v.getTop();
			int right = v.getRight();
			int bottom = v.getBottom();
			v.layout(left, top, right, bottom);
			v.draw(snapshotCanvas);
		}
		return snapshot;
	}

	/**
	 * Records the index in the static field and sets pickMode to 1 to mark that an index has been
	 * set.
	 */
	public static void setSelectedIndex(int selectedIndex) {
		pickMode = 1;
		ImageEditorActivity.selectedIndex = selectedIndex;
	}

	/**
	 * Takes the previous sticker out of edit mode before marking the new one, so this path leaves
	 * only one BitmapSticker in edit; the argument must not be null.
	 */
	private void setActiveSticker(BitmapSticker activeSticker) {
		if (this.activeSticker != null) {
			this.activeSticker.setInEdit(false);
		}
		this.activeSticker = activeSticker;
		this.activeSticker.setInEdit(true);
	}

	/**
	 * Does the same for ImageStickers: the previous one leaves edit mode and the new one enters
	 * it; the argument must not be null.
	 */
	private void setActiveText(ImageSticker txt){
		if(activeText != null){
			activeText.setInEdit(false);
		}
		activeText = txt;
		activeText.setInEdit(true);
	}

	/**
	 * Adds a full-size ImageSticker that shows the given drawable, tracks it in textViews, and
	 * makes it the active text. Its listener removes it, changes the selection, or reorders the
	 * list.
	 */
	private void addSticker(int resId){
		final ImageSticker sticker = new ImageSticker(this);
		sticker.setImageResource(resId);
		sticker.setOperationListener(new ImageSticker.OperationListener() {
			@Override
			public void onRemove() {
				textViews.remove(sticker);
				canvasLayout.removeView(sticker);
			}

			@Override
			public void onSelect(ImageSticker sticker) {
				// addSticker has already set activeText before any tap can select a sticker, so it
				// is not null here.
				activeText.setInEdit(false);
				activeText = sticker;
				sticker.setInEdit(true);
			}

			@Override
			public void onBringToFront(ImageSticker sticker) {
				int position = textViews.indexOf(sticker);

				// A sticker that is already last needs no move; otherwise it goes to the end, so
				// [a, b, c] with a raised becomes [b, c, a]. Only the list order changes here.
				if(position == textViews.size()-1){
					return;
				}
				textViews.add(textViews.size(), textViews.remove(position));
			}
		});
		canvasLayout.addView(sticker, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		textViews.add(sticker);
		setActiveText(sticker);
	}


	/**
	 * Runs on the save worker thread. Writes the bitmap as a timestamped JPEG in the app folder on
	 * external storage, returns its path with result code 1001, and finishes this activity. If
	 * the write fails, the activity stays open with no result.
	 */
	private void saveBitmap(Bitmap bitmap){
		saving = true;

		// The folder sits under the external storage root and is named AppData.appName; mkdirs
		// does nothing if it already exists.
		File f = Environment.getExternalStorageDirectory();
		File dir = new File(f.getAbsolutePath() + "/" + AppData.appName);
		dir.mkdirs();

		// The file name is the capture time in the yyyyMMdd_HHmmss pattern plus ".jpeg", so it has
		// a resolution of one second.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String fileName = timeStamp + ".jpeg";

		final File file = new File(dir, fileName);

		cacheUri = f.getAbsolutePath() + "/" + AppData.appName + "/" + fileName;

		lastSavedPath = savedFilePath = f.getAbsolutePath() + "/" + AppData.appName +
				"/" + fileName;
		Log.d("cache uri=",cacheUri);

		// try-with-resources closes the stream on both paths, and JPEG quality 100 is the highest
		// the compressor accepts.
		try(FileOutputStream out = new FileOutputStream(file)){
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
		}catch(Exception e){
			// A failed write is logged, and no result is given: the activity stays open.
			e.printStackTrace();
			return;
		}

		// Asks the media scanner to index the new file so gallery apps can see it; the callback
		// only logs the path and the content URI it was given.
		MediaScannerConnection.scanFile(this, new String[] { savedFilePath },
				null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});

		// The caller receives the file path under "uri_new" and, under "position", the "position"
		// extra it sent, which defaults to 0 when absent.
		Intent i = new Intent();
		i.putExtra("uri_new",cacheUri);
		i.putExtra("position",getIntent().getIntExtra("position",0));
		setResult(1001, i);

		finish();
	}



	// Captures the canvas and crops away the fully transparent margins.
	private Bitmap captureTrimmed(){
		// The drawing cache is turned on only to read one frame of the canvas and is turned off
		// again right after.
		canvasLayout.setDrawingCacheEnabled(true);
		Bitmap untrimmed = Bitmap.createBitmap(canvasLayout.getDrawingCache());

		// Bitmap.setConfig exists only from KitKat on, so older devices keep the cache's own
		// config.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			untrimmed.setConfig(Bitmap.Config.ARGB_8888);
		}
		canvasLayout.setDrawingCacheEnabled(false);

		int imgHeight = untrimmed.getHeight();
		int imgWidth = untrimmed.getWidth();
		int bottomMargin = imgHeight;
		int topMargin = imgHeight;
		int rightMargin = imgWidth;
		int leftMargin = imgWidth;

		// Scans every pixel column by column, and each non-zero ARGB value narrows the four
		// margins. Any non-zero value counts, not only pixels with alpha above zero as in
		// cropToContent.
		for(int x = 0; x < imgWidth; x++){
			for(int y = 0; y < imgHeight; y++){
				if(untrimmed.getPixel(x, y) != 0){
					if(x < leftMargin){
						leftMargin = x;
					}
					if(imgWidth - x - 1 < rightMargin){
						rightMargin = imgWidth - x - 1;
					}
					if(y < topMargin){
						topMargin = y;
					}
					if(imgHeight - y - 1 < bottomMargin){
						bottomMargin = imgHeight - y - 1;
					}
				}
			}
		}

		Log.d("Trimed bitmap","left:" + leftMargin + " right:" + rightMargin + " top:" + topMargin + " bottom:" + bottomMargin);

		// Example: a 100x50 capture with content only in x 10 to 89 and y 5 to 44 gives margins of
		// 10 on the left and right and 5 on the top and bottom, so the result is 80x40 starting at
		// (10, 5).
		return Bitmap.createBitmap(untrimmed, leftMargin, topMargin, imgWidth - leftMargin - rightMargin, imgHeight - topMargin - bottomMargin);
	}



	/**
	 * Takes both the active text and the active sticker out of edit mode and skips whichever is
	 * null. Every toolbar action and every touch on the canvas calls it first.
	 */
	private void clearEditing(){
		if(activeText != null){
			activeText.setInEdit(false);
		}
		if(activeSticker != null){
			activeSticker.setInEdit(false);
		}
	}

	/**
	 * Builds 16 background entries, each passing the same drawable id for both arguments. Entry 0
	 * is the slot that opens the gallery instead of applying its drawable.
	 */
	private void initBackgrounds(){
		backgroundItems = new ArrayList<FrameItem>();

		backgroundItems.add(new FrameItem(R.drawable.image, R.drawable.image));
		backgroundItems.add(new FrameItem(R.drawable.b1, R.drawable.b1));
		backgroundItems.add(new FrameItem(R.drawable.b2, R.drawable.b2));
		backgroundItems.add(new FrameItem(R.drawable.b3, R.drawable.b3));
		backgroundItems.add(new FrameItem(R.drawable.b4, R.drawable.b4));
		backgroundItems.add(new FrameItem(R.drawable.b5, R.drawable.b5));
		backgroundItems.add(new FrameItem(R.drawable.b6, R.drawable.b6));
		backgroundItems.add(new FrameItem(R.drawable.b7, R.drawable.b7));
		backgroundItems.add(new FrameItem(R.drawable.b8, R.drawable.b8));
		backgroundItems.add(new FrameItem(R.drawable.b9, R.drawable.b9));
		backgroundItems.add(new FrameItem(R.drawable.b10, R.drawable.b10));
		backgroundItems.add(new FrameItem(R.drawable.b11, R.drawable.b11));
		backgroundItems.add(new FrameItem(R.drawable.b12, R.drawable.b12));
		backgroundItems.add(new FrameItem(R.drawable.b13, R.drawable.b13));
		backgroundItems.add(new FrameItem(R.drawable.b14, R.drawable.b14));
		backgroundItems.add(new FrameItem(R.drawable.b15, R.drawable.b15));
	}

	/**
	 * Appends the 120 sticker drawable ids in grid order. Because it appends, a second call would
	 * list each sticker twice; initViews calls it once.
	 */
	private void initStickers(){
		stickerIds.add(R.drawable.s1);
		stickerIds.add(R.drawable.s2);
		stickerIds.add(R.drawable.s3);
		stickerIds.add(R.drawable.s4);
		stickerIds.add(R.drawable.s5);
		stickerIds.add(R.drawable.s6);
		stickerIds.add(R.drawable.s7);
		stickerIds.add(R.drawable.s8);
		stickerIds.add(R.drawable.s9);
		stickerIds.add(R.drawable.s10);
		stickerIds.add(R.drawable.s11);
		stickerIds.add(R.drawable.s12);
		stickerIds.add(R.drawable.s13);
		stickerIds.add(R.drawable.s14);
		stickerIds.add(R.drawable.s15);
		stickerIds.add(R.drawable.s16);
		stickerIds.add(R.drawable.s17);
		stickerIds.add(R.drawable.s18);
		stickerIds.add(R.drawable.s19);
		stickerIds.add(R.drawable.s20);
		stickerIds.add(R.drawable.s21);
		stickerIds.add(R.drawable.s22);
		stickerIds.add(R.drawable.s23);
		stickerIds.add(R.drawable.s24);
		stickerIds.add(R.drawable.s25);
		stickerIds.add(R.drawable.s26);
		stickerIds.add(R.drawable.s27);
		stickerIds.add(R.drawable.s28);
		stickerIds.add(R.drawable.s29);
		stickerIds.add(R.drawable.s30);
		stickerIds.add(R.drawable.s31);
		stickerIds.add(R.drawable.s32);
		stickerIds.add(R.drawable.s33);
		stickerIds.add(R.drawable.s34);
		stickerIds.add(R.drawable.s35);
		stickerIds.add(R.drawable.s36);
		stickerIds.add(R.drawable.s37);
		stickerIds.add(R.drawable.s38);
		stickerIds.add(R.drawable.s39);
		stickerIds.add(R.drawable.s40);
		stickerIds.add(R.drawable.s41);
		stickerIds.add(R.drawable.s42);
		stickerIds.add(R.drawable.s43);
		stickerIds.add(R.drawable.s44);
		stickerIds.add(R.drawable.s45);
		stickerIds.add(R.drawable.s46);
		stickerIds.add(R.drawable.s47);
		stickerIds.add(R.drawable.s48);
		stickerIds.add(R.drawable.s49);
		stickerIds.add(R.drawable.s50);
		stickerIds.add(R.drawable.s51);
		stickerIds.add(R.drawable.s52);
		stickerIds.add(R.drawable.s53);
		stickerIds.add(R.drawable.s54);
		stickerIds.add(R.drawable.s55);
		stickerIds.add(R.drawable.s56);
		stickerIds.add(R.drawable.s57);
		stickerIds.add(R.drawable.s58);
		stickerIds.add(R.drawable.s59);
		stickerIds.add(R.drawable.s60);
		stickerIds.add(R.drawable.s61);
		stickerIds.add(R.drawable.s62);
		stickerIds.add(R.drawable.s63);
		stickerIds.add(R.drawable.s64);
		stickerIds.add(R.drawable.s65);
		stickerIds.add(R.drawable.s66);
		stickerIds.add(R.drawable.s67);
		stickerIds.add(R.drawable.s68);
		stickerIds.add(R.drawable.s69);
		stickerIds.add(R.drawable.s70);
		stickerIds.add(R.drawable.s71);
		stickerIds.add(R.drawable.s72);
		stickerIds.add(R.drawable.s73);
		stickerIds.add(R.drawable.s74);
		stickerIds.add(R.drawable.s75);
		stickerIds.add(R.drawable.s76);
		stickerIds.add(R.drawable.s77);
		stickerIds.add(R.drawable.s78);
		stickerIds.add(R.drawable.s79);
		stickerIds.add(R.drawable.s80);
		stickerIds.add(R.drawable.s81);
		stickerIds.add(R.drawable.s82);
		stickerIds.add(R.drawable.s83);
		stickerIds.add(R.drawable.s84);
		stickerIds.add(R.drawable.s85);
		stickerIds.add(R.drawable.s86);
		stickerIds.add(R.drawable.s87);
		stickerIds.add(R.drawable.s88);
		stickerIds.add(R.drawable.s89);
		stickerIds.add(R.drawable.s90);
		stickerIds.add(R.drawable.s91);
		stickerIds.add(R.drawable.s92);
		stickerIds.add(R.drawable.s93);
		stickerIds.add(R.drawable.s94);
		stickerIds.add(R.drawable.s95);
		stickerIds.add(R.drawable.s96);
		stickerIds.add(R.drawable.s97);
		stickerIds.add(R.drawable.s98);
		stickerIds.add(R.drawable.s99);
		stickerIds.add(R.drawable.s100);
		stickerIds.add(R.drawable.s101);
		stickerIds.add(R.drawable.s102);
		stickerIds.add(R.drawable.s103);
		stickerIds.add(R.drawable.s104);
		stickerIds.add(R.drawable.s105);
		stickerIds.add(R.drawable.s106);
		stickerIds.add(R.drawable.s107);
		stickerIds.add(R.drawable.s108);
		stickerIds.add(R.drawable.s109);
		stickerIds.add(R.drawable.s110);
		stickerIds.add(R.drawable.s111);
		stickerIds.add(R.drawable.s112);
		stickerIds.add(R.drawable.s113);
		stickerIds.add(R.drawable.s114);
		stickerIds.add(R.drawable.s115);
		stickerIds.add(R.drawable.s116);
		stickerIds.add(R.drawable.s117);
		stickerIds.add(R.drawable.s118);
		stickerIds.add(R.drawable.s119);
		stickerIds.add(R.drawable.s120);
	}

	// Crops the bitmap to the bounds of its non-transparent pixels, or returns null if there are none.
	Bitmap cropToContent(Bitmap bmp) {
		// Bounds start inverted, with left at the width and right at -1, so they narrow only when
		// a pixel with alpha above zero is found.
		int left = bmp.getWidth();
		int right = -1;
		int top = bmp.getHeight();
		int bottom = -1;

		for(int i = 0; i < bmp.getHeight(); i++) {
			for(int j = 0; j < bmp.getWidth(); j++)  {
				int argb = bmp.getPixel(j, i);
				int alpha = (argb >> 24) & 0xFF;
				if( alpha > 0 ) {
					if( j < left )
						left = j;
					if( j > right )
						right = j;
					if( i < top )
						top = i;
					if( i > bottom )
						bottom = i;
				}
			}
		}

		// Inverted bounds that survive the scan mean no visible pixel was found, so the method
		// returns null.
		if(right < left || bottom < top)
			return null;

		// Bounds are inclusive, hence the +1: content in columns 3 through 7 gives a width of 5.
		return Bitmap.createBitmap(bmp, left, top, right-left+1, bottom-top+1);
	}

	public void initBackgroundList(){
		backgroundList = (HorizontalListView) findViewById(R.id.listview);
		BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, backgroundItems);
		backgroundList.setAdapter(backgroundAdapter);
		backgroundList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Position 0 opens the system gallery, and the picked image becomes the background
				// in onActivityResult; every other position applies its drawable directly to the
				// canvas frame.
				selectedBackground = backgroundItems.get(position).getPreviewId();
				if(position == 0){
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent,REQUEST_PICK);
				} else{
					backgroundLayout.setBackgroundResource(selectedBackground);
				}
			}
		});

	}

	public void initEffectList(){
		effectList = (HorizontalListView)findViewById(R.id.effectlist);
		// The 19 entries share one thumbnail; only the clicked position matters, and it selects a
		// filter in the order of the branches below.
		ArrayList<Integer> effects = new ArrayList<Integer>();

		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);
		effects.add(R.drawable.flower);

		EffectAdapter effectAdapter = new EffectAdapter(this,effects);
		effectList.setAdapter(effectAdapter);
		effectList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Applies the filter at the clicked position to every photo
				for(int i =0; i<=photoCount; i++){
					if(position==0){ImageFilters.applyOriginal(photoViews[i]);}
					if(position==1){ImageFilters.applyGreyscale(photoViews[i]);}
					if(position==2){ImageFilters.applySepia(photoViews[i]);}
					if(position==3){ImageFilters.applyBloom(photoViews[i]);}
					if(position==4){ImageFilters.applyKakao(photoViews[i]);}
					if(position==5){ImageFilters.applyOld(photoViews[i]);}
					if(position==6){ImageFilters.applyMoon(photoViews[i]);}
					if(position==7){ImageFilters.applyNight(photoViews[i]);}
					if(position==8){ImageFilters.applyGold(photoViews[i]);}
					if(position==9){ImageFilters.applyBlue(photoViews[i]);}
					if(position==10){ImageFilters.applyCharm(photoViews[i]);}
					if(position==11){ImageFilters.applyHappy(photoViews[i]);}
					if(position==12){ImageFilters.applyCandy(photoViews[i]);}
					if(position==13){ImageFilters.applySmoky(photoViews[i]);}
					if(position==14){ImageFilters.applyGreen(photoViews[i]);}
					if(position==15){ImageFilters.applyToon(photoViews[i]);}
					if(position==16){ImageFilters.applyMoonrise(photoViews[i]);}
					if(position==17){ImageFilters.applyMidnight(photoViews[i]);}
					if(position==18) {ImageFilters.applyPunch(photoViews[i]);}
				}

			}
		});
	}

	/**
	 * Holds the photo views that receive filters and brightness; it has one slot, and photoCount
	 * is the highest index in use.
	 */
	public ImageView[] photoViews = new ImageView[1];
	private boolean brightnessPanelHidden = true;
	private boolean effectPanelHidden = true;
	private boolean backgroundPanelHidden = true;
	private ArrayList<View> textViews = new ArrayList<View>();

	/**
	 * Text color applied to the entered text when the done button is tapped; the color grid
	 * changes it.
	 */
	private int textColor = Color.WHITE;

	public void initViews(){

		// The "uri" extra is the photo loaded into slot 0 at the end of this method.
		imageUri = getIntent().getStringExtra("uri");
		Log.d("ImagePath",imageUri);

		stickerViews = new ArrayList<View>();
		initStickers();

		backgroundButton = (ImageView)findViewById(R.id.imgBackground);
		textButton = (ImageView)findViewById(R.id.text);

		stickerButton = (ImageView)findViewById(R.id.sticker);

		// backgroundLayout, canvasLayout and touchLayout all resolve R.id.fl1. A background set
		// through one of them is part of the same frame that captureTrimmed saves and that
		// receives stickers.
		backgroundLayout = (FrameLayout)findViewById(R.id.fl1);

		toolbarLayout = (LinearLayout)findViewById(R.id.lineaelayout);
		canvasLayout = (FrameLayout)findViewById(R.id.fl1);
		brightnessBar = (SeekBar)findViewById(R.id.seekbar);


		brightnessButton = (ImageView)findViewById(R.id.brightness);
		saveButton = (ImageView)findViewById(R.id.save);
		effectButton = (ImageView)findViewById(R.id.effect);

		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		touchLayout = (FrameLayout)findViewById(R.id.fl1);

		initBackgrounds();
		initBackgroundList();
		initEffectList();

		// Returns false, so the touch is not consumed: it ends editing and then continues through
		// normal touch handling.
		backgroundLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearEditing();
				return false;
			}
		});

		// Hides the toolbar and brightness bar and opens the text dialog, then ends any editing in
		// progress.
		textButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbarLayout.setVisibility(View.GONE);
				brightnessBar.setVisibility(View.GONE);
				showTextDialog();
				clearEditing();
			}
		});

		toolbarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearEditing();
			}
		});

		backgroundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearEditing();
				toolbarLayout.setVisibility(View.VISIBLE);
				brightnessBar.setVisibility(View.GONE);
				effectList.setVisibility(View.GONE);
				// Each panel keeps its own hidden flag, so a second tap on the same button hides
				// the panel it showed.
				if(backgroundPanelHidden){
					brightnessBar.setVisibility(View.GONE);
					backgroundList.setVisibility(View.VISIBLE);
					backgroundPanelHidden = false;
				} else{
					backgroundList.setVisibility(View.GONE);
					backgroundPanelHidden = true;
				}
			}
		});

		brightnessButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearEditing();
				toolbarLayout.setVisibility(View.VISIBLE);

				effectList.setVisibility(View.GONE);
				backgroundList.setVisibility(View.GONE);
				if(brightnessPanelHidden){
					backgroundList.setVisibility(View.GONE);
					brightnessBar.setVisibility(View.VISIBLE);
					brightnessPanelHidden = false;
				} else{
					brightnessBar.setVisibility(View.GONE);
					brightnessPanelHidden = true;
				}
			}
		});

		brightnessBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Shifts the red, green and blue channels by the slider offset
				// The offset is progress minus 155, added to red, green and blue on the 0 to 255
				// scale. Progress 155 leaves the photo unchanged, progress 0 subtracts 155 and
				// progress 255 adds 100.
				float offset = progress + 100 - 255;
				// In the 4x5 color matrix, indices 4, 9 and 14 are the offset column of the red,
				// green and blue rows; for example, progress 200 gives an offset of 45 on each
				// channel.
				colorMatrix[4] = offset;
				colorMatrix[9] = offset;
				colorMatrix[14] = offset;
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
				Log.e("size:",String.valueOf(photoCount));
				// Every photo view gets the same filter object, rebuilt from the shared matrix on
				// each change.
				for(int i =0; i<=photoCount; i++){
					photoViews[i].setColorFilter(filter);
				}
				brightnessBar.setVisibility(View.VISIBLE);
			}
		});

		stickerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				brightnessBar.setVisibility(View.GONE);
				toolbarLayout.setVisibility(View.GONE);
				effectList.setVisibility(View.GONE);
				showStickerDialog();
				clearEditing();
			}
		});

		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {



				// The interstitial is shown only if it has finished loading, and the save
				// continues either way.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();

				}

				lastClickedId = R.id.save;
				// Both active items leave edit mode before the capture, so neither is captured
				// while in edit.
				if(activeText != null){
					activeText.setInEdit(false);
				}

				if(activeSticker != null){
					activeSticker.setInEdit(false);
				}

				toolbarLayout.setVisibility(View.GONE);

				progressDialog = ProgressDialog.show(ImageEditorActivity.this, "", "Loading...");

				// The canvas is captured on the main thread, which draws it; the file is written
				// off it, and saveBitmap finishes the activity from there. The progress dialog is
				// dismissed whether or not saving threw.
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// The capture runs on the main thread through runOnUiThread, and get
							// blocks this worker until it completes. If captureTrimmed throws, get
							// rethrows it wrapped, the catch below logs it, and saveBitmap is
							// never reached.
							FutureTask<Bitmap> capture = new FutureTask<Bitmap>(new Callable<Bitmap>() {
								@Override
								public Bitmap call() {
									return ImageEditorActivity.this.captureTrimmed();
								}
							});
							runOnUiThread(capture);
							ImageEditorActivity.this.saveBitmap(capture.get());

						} catch (Exception e) {
							Log.e("tag", e.getMessage());
						}
						progressDialog.dismiss();
					}
				};
				thread.start();
			}
		});

		effectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearEditing();
				toolbarLayout.setVisibility(View.VISIBLE);
				brightnessBar.setVisibility(View.GONE);
				backgroundList.setVisibility(View.GONE);
				effectList.setVisibility(View.VISIBLE);
				// The effect list is made visible before this toggle, so the toggle decides its
				// final state.
				if(effectPanelHidden){
					brightnessBar.setVisibility(View.GONE);
					effectList.setVisibility(View.VISIBLE);
					effectPanelHidden = false;
				} else{
					effectList.setVisibility(View.GONE);
					effectPanelHidden = true;
				}
			}
		});

		// Glide loads the photo into the view asynchronously. The view is draggable through
		// MultiTouchListener and is placed inside imageContainer, which onCreate has already
		// found.
		photoViews[0] = new ImageView(this);
		Glide.with(this).load(imageUri).into(photoViews[0]);
		photoViews[0].setOnTouchListener(new MultiTouchListener(0));
		imageContainer.addView(photoViews[0]);
	}

	/**
	 * Builds a new full-screen text dialog on each call, with font, color, gravity and keyboard
	 * controls. Done turns the typed text into a trimmed bitmap sticker on the canvas.
	 */
	protected void showTextDialog(){
		textDialog = new Dialog(this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.activity_text);
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		// Forces the soft keyboard open as the dialog is created, and the edit field gets focus
		// for typing.
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

		final TextView previewText = new TextView(this);
		textInput = (EditText)textDialog.findViewById(R.id.edittext);
		textInput.requestFocus();

		fontPanel = (LinearLayout)textDialog.findViewById(R.id.lyfontlist);
		fontPanel.setVisibility(View.GONE);

		fontGrid = (GridView)textDialog.findViewById(R.id.gvfontlist);
		FontAdapter fontAdapter = new FontAdapter(this, fontFiles);
		fontGrid.setAdapter(fontAdapter);
		fontGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Loads the typeface from the app's assets by the tapped grid position each time a
				// font is tapped, then applies it to the input field.
				currentTypeface = Typeface.createFromAsset(ImageEditorActivity.this.getAssets(),fontFiles[position]);
				textInput.setTypeface(currentTypeface);
				previewText.setTypeface(currentTypeface);
			}
		});

		colorPanel = (LinearLayout)textDialog.findViewById(R.id.lycolorlist);
		colorPanel.setVisibility(View.GONE);
		colorGrid = (GridView)textDialog.findViewById(R.id.gvcolorlist);

		final ArrayList list = buildColorList();
		ArrayAdapter adapter = new ArrayAdapter(this.getApplicationContext(),
				android.R.layout.simple_list_item_1, list){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView)super.getView(position,convertView,parent);
				view.setBackgroundColor((Integer)list.get(position));
				view.setText("");
				// Each swatch shows only its color, with empty text, in a square whose side is
				// COLOR_SWATCH_SIZE pixels.
				view.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
						GridView.LayoutParams.MATCH_PARENT));
				GridView.LayoutParams params = (GridView.LayoutParams)view.getLayoutParams();
				params.width = COLOR_SWATCH_SIZE;
				params.height = COLOR_SWATCH_SIZE;
				view.setLayoutParams(params);
				view.requestLayout();
				return view;
			}
		};
		colorGrid.setAdapter(adapter);
		colorGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The grid item is the Integer color from buildColorList at that position.
				textColor = (Integer) parent.getItemAtPosition(position);
				textInput.setTextColor(textColor);
				previewText.setTextColor(textColor);
			}
		});

		keyboardButton = (ImageView)textDialog.findViewById(R.id.iv_keyboard);
		keyboardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
				// Showing the keyboard closes both the font and color panels, and each panel
				// button hides the keyboard, so at most one of the three is meant to be open.
				fontPanel.setVisibility(View.GONE);
				colorPanel.setVisibility(View.GONE);
			}
		});

		fontButton = (ImageView)textDialog.findViewById(R.id.iv_fontstyle);
		fontButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontPanel.setVisibility(View.VISIBLE);
				colorPanel.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
			}
		});

		colorButton = (ImageView)textDialog.findViewById(R.id.iv_color);
		colorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
				colorPanel.setVisibility(View.VISIBLE);
				fontPanel.setVisibility(View.GONE);
			}
		});

		gravityButton = (ImageView)textDialog.findViewById(R.id.iv_gravity);
		gravityButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap cycles the alignment in the order center to right to left to center;
				// gravityState holds 0, 1 and 2 for those three states.
				if(gravityState == 0){
					gravityState = 1;
					gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignright));
					textInput.setGravity(Gravity.RIGHT);
					previewText.setGravity(Gravity.RIGHT);
				} else if(gravityState == 1){
					gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
					textInput.setGravity(Gravity.LEFT);
					previewText.setGravity(Gravity.LEFT);
					gravityState = 2;
				} else if(gravityState == 2){
					gravityState = 0;
					gravityButton.setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
					textInput.setGravity(Gravity.CENTER);
					previewText.setGravity(Gravity.CENTER);
				}
			}
		});

		doneButton = (ImageView)textDialog.findViewById(R.id.iv_done);

		final TextView enteredText = (TextView)textDialog.findViewById(R.id.txtEnteredText);
		enteredText.setDrawingCacheEnabled(true);

		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				String s = textInput.getText().toString();
				// Empty input only shows a toast, and the dialog stays open.
				if(s.isEmpty()){
					Toast toast = Toast.makeText(ImageEditorActivity.this, "text empty", Toast.LENGTH_SHORT);
					toast.show();
				} else{

					// The text is set on the dialog's own TextView with the chosen typeface and
					// color and always centered, whatever gravity the input field used.
					enteredText.setText(s);
					enteredText.setTypeface(currentTypeface);
					enteredText.setTextColor(textColor);
					enteredText.setGravity(Gravity.CENTER);

					ImageView textImage = new ImageView(ImageEditorActivity.this);

					// The TextView's drawing cache is shown in a detached ImageView, which
					// captureView measures and draws; cropToContent then removes the fully
					// transparent edges.
					enteredText.buildDrawingCache();
					textImage.setImageBitmap(enteredText.getDrawingCache());
					textBitmap = captureView(textImage);
					textBitmap = cropToContent(textBitmap);
					enteredText.setDrawingCacheEnabled(false);


					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);

					// The new sticker fills the canvas frame and becomes the single sticker in
					// edit through setActiveSticker.
					final BitmapSticker bpSticker = new BitmapSticker(ImageEditorActivity.this);
					bpSticker.setBitmap(textBitmap);
					canvasLayout.addView(bpSticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
					stickerViews.add(bpSticker);

					bpSticker.setInEdit(true);
					setActiveSticker(bpSticker);

					bpSticker.setOperationListener(new BitmapSticker.OperationListener() {
						@Override
						public void onRemove() {
							stickerViews.remove(bpSticker);
							canvasLayout.removeView(bpSticker);
						}

						@Override
						public void onSelect(BitmapSticker sticker) {
							// activeSticker is already set by the time a tap can select, because
							// setActiveSticker ran when this sticker was added.
							ImageEditorActivity.this.activeSticker.setInEdit(false);
							ImageEditorActivity.this.activeSticker = sticker;
							ImageEditorActivity.this.activeSticker.setInEdit(true);
						}

						@Override
						public void onBringToFront(BitmapSticker sticker) {
							int position = stickerViews.indexOf(sticker);
							if(position == stickerViews.size()-1){
								return;
							}

							// Moves the sticker to the end of stickerViews unless it is already
							// last; only the list order changes.
							stickerViews.add(stickerViews.size(), stickerViews.remove(position));
						}
					});
					textDialog.dismiss();
				}
			}
		});

		// The window size is changed after show, copied from the current attributes with width and
		// height switched to MATCH_PARENT.
		textDialog.show();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = textDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/**
	 * Opens a translucent grid of stickerIds. Tapping one adds that drawable as a sticker and
	 * closes the dialog. Each call replaces stickerAdapter.
	 */
	public void showStickerDialog(){

		// Uses a translucent theme with a transparent window background, and a tap outside or on
		// the back icon closes the dialog without adding a sticker.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sticker_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setCanceledOnTouchOutside(true);
		ImageView iv_back = (ImageView) dialog.findViewById(R.id.back_dialog);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		stickerAdapter = new StickerAdapter(this, stickerIds);
		GridView gridStickerList = (GridView) dialog
				.findViewById(R.id.gridStickerList);
		gridStickerList.setAdapter(stickerAdapter);

		gridStickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes stickerIds, the same list the adapter shows.
				ImageEditorActivity.this.addSticker(stickerIds.get(position));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles the gallery pick started by background position 0, using the DATA column to find
		// a file path for the chosen image.
		if(requestCode == REQUEST_PICK && resultCode == RESULT_OK && null != data && data.getData() != null) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// A provider may give no cursor, no row or no such column: then the background stays.
			Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
			String imagePath = null;
			if(cursor != null){
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if(cursor.moveToFirst() && columnIndex >= 0){
					imagePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}

			// View.setBackground needs Jelly Bean or later, so older devices keep their current
			// background.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && imagePath != null){
				backgroundLayout.setBackground(Drawable.createFromPath(imagePath));
			}
		}
		// Request code 100 puts a new photo view in slot 0. The earlier view stays in
		// imageContainer, but filters and brightness now reach only the new one.
		if(requestCode == 100 && resultCode == RESULT_OK && null != data ) {
			photoViews[0] = new ImageView(this);
			Glide.with(this).load(data.getData().toString()).into(photoViews[0]);
			photoViews[0].setOnTouchListener(new MultiTouchListener(0));
			imageContainer.addView(photoViews[0]);
		}
	}

	private InterstitialAd interstitialAd;

	/**
	 * A 4x5 ColorMatrix in row-major order with rows red, green, blue and alpha. It starts as the
	 * identity, and the brightness bar writes only the offset column of the first three rows.
	 */
	public float[] colorMatrix = new float[] {
			1, 0, 0, 0, 0,
			0, 1, 0, 0, 0,
			0, 0, 1, 0, 0,
			0, 0, 0, 1, 0};

	/**
	 * Index of the last used slot in photoViews, not a count, which is why loops use i <=
	 * photoCount.
	 */
	public int photoCount = 0;

	/**
	 * Sticker drawable ids filled by initStickers and shown by StickerAdapter in this order.
	 */
	private ArrayList<Integer> stickerIds = new ArrayList<Integer>();
	private AdView bannerAd;
	/**
	 * Alignment state of the text dialog: 0 is center, 1 is right and 2 is left.
	 */
	private int gravityState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_editor);

		// A banner ad is added to the banner container and loaded as soon as the layout is set.
		this.bannerAd = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		((LinearLayout) findViewById(R.id.banner_container)).addView(this.bannerAd);
		bannerAd.loadAd();

		// The interstitial is requested here so it may be loaded by the time save is tapped.
		interstitialAd = new InterstitialAd(this);

		// set the ad unit ID
		interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Load ads into Interstitial Ads
		interstitialAd.loadAd(adRequest);
		// imageContainer must be found before initViews, which adds the photo view to it;
		// initBackgroundList looks up backgroundList again.
		imageContainer = (RelativeLayout) findViewById(R.id.rlimgs);
		backgroundList = (HorizontalListView)findViewById(R.id.listview);
		initViews();
	}

}
