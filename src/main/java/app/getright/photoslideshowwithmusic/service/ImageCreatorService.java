/*
 * Draws the photos picked in the application, one at a time, into a single reused 640x480 bitmap.
 * Each frame's raw pixels go to their own cache file, and the app listener gets progress after
 * each photo. The list of file paths is then passed in an intent to CreateVideoService, which
 * reads the files back in the same byte layout.
 */
package app.getright.photoslideshowwithmusic.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import app.getright.photoslideshowwithmusic.MyApplication;
import app.getright.photoslideshowwithmusic.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Fits each picked photo into one video frame, keeps the frames' pixels in the cache, then hands
 * them on to CreateVideoService.
 */
public class ImageCreatorService extends IntentService {
    public static final int FRAME_WIDTH = 640;
    public static final int FRAME_HEIGHT = 480;
    /**
     * This is the intent key for the frame paths; CreateVideoService reads the list under the same
     * key.
     */
    public static final String EXTRA_FRAMES = "frames";

    public ImageCreatorService() {
        super("ImageCreatorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<String> images = MyApplication.getInstance().getSelectedImages();
        ArrayList<String> frames = new ArrayList<>();
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int[] pixels = new int[FRAME_WIDTH * FRAME_HEIGHT];
        // The buffer holds four bytes per pixel, and its default big-endian order writes each ARGB
        // int as the bytes A, R, G, B.
        ByteBuffer buffer = ByteBuffer.allocate(pixels.length * 4);
        for (int i = 0; i < images.size(); i++) {
            Bitmap photo = BitmapFactory.decodeFile(images.get(i));
            // The whole photo shows, centred on black, at the largest size that fits the frame.
            float scale = Math.min((float) FRAME_WIDTH / photo.getWidth(), (float) FRAME_HEIGHT / photo.getHeight());
            // For a 1280x720 photo, scale = min(0.5, 0.667) = 0.5, so the drawn size is 640x360,
            // left = 0 and top = 60. The destination is therefore 0,60 to 640,420.
            float left = (FRAME_WIDTH - photo.getWidth() * scale) / 2;
            float top = (FRAME_HEIGHT - photo.getHeight() * scale) / 2;
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(photo, null, new RectF(left, top, FRAME_WIDTH - left, FRAME_HEIGHT - top), null);
            photo.recycle();
            frame.getPixels(pixels, 0, FRAME_WIDTH, 0, 0, FRAME_WIDTH, FRAME_HEIGHT);
            // clear resets the position to byte 0, so each frame overwrites the previous frame's
            // bytes.
            buffer.clear();
            buffer.asIntBuffer().put(pixels);
            File file = new File(getCacheDir(), "frame" + i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(buffer.array());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            frames.add(file.getPath());
            ProgressListener listener = MyApplication.getInstance().getOnProgressListener();
            if (listener != null) {
                listener.onPreparingProgress((i + 1) * 100f / images.size());
            }
        }
        startService(new Intent(this, CreateVideoService.class).putStringArrayListExtra(EXTRA_FRAMES, frames));
    }
}
