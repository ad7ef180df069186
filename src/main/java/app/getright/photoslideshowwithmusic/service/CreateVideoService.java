/*
 * Runs on the IntentService worker thread. It reads each raw frame file named in the intent,
 * converts its ARGB bytes into jcodec's RGB picture and encodes it. The app listener gets progress
 * after each frame. Once the file is finished, it goes to the media scanner, and the listener gets
 * the path on the main thread.
 */
package app.getright.photoslideshowwithmusic.service;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import app.getright.photoslideshowwithmusic.MyApplication;
import app.getright.photoslideshowwithmusic.ProgressListener;

import com.slideshow.util.FileUtils;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Encodes the frames that ImageCreatorService made into an MP4 in FileUtils.APP_DIRECTORY, each
 * photo shown for two seconds.
 */
public class CreateVideoService extends IntentService {
    /**
     * The encoder's frame rate is 1/SECONDS_PER_PHOTO, as a Rational, so a larger value keeps each
     * photo on screen longer.
     */
    private static final int SECONDS_PER_PHOTO = 2;

    public CreateVideoService() {
        super("CreateVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<String> frames = intent.getStringArrayListExtra(ImageCreatorService.EXTRA_FRAMES);
        FileUtils.APP_DIRECTORY.mkdirs();
        // Naming by the current millisecond gives each run its own file.
        final String path = new File(FileUtils.APP_DIRECTORY, "Slideshow_" + System.currentTimeMillis() + ".mp4").getPath();
        // One buffer serves every frame. Its size of four bytes per pixel must match what
        // ImageCreatorService writes; a shorter file makes readFully throw.
        byte[] argb = new byte[ImageCreatorService.FRAME_WIDTH * ImageCreatorService.FRAME_HEIGHT * 4];
        Picture picture = Picture.create(ImageCreatorService.FRAME_WIDTH, ImageCreatorService.FRAME_HEIGHT, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        try {
            SequenceEncoder encoder = SequenceEncoder.createWithFps(NIOUtils.writableChannel(new File(path)), new Rational(1, SECONDS_PER_PHOTO));
            for (int i = 0; i < frames.size(); i++) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(frames.get(i)))) {
                    in.readFully(argb);
                }
                // jcodec keeps each colour value less 128 in a signed byte.
                for (int p = 0; p < rgb.length / 3; p++) {
                    // Each pixel is stored as four bytes A, R, G, B, so the alpha byte at 4p is
                    // skipped. For example, red 255 becomes 127 and red 0 becomes -128.
                    rgb[3 * p] = (byte) ((argb[4 * p + 1] & 0xFF) - 128);
                    rgb[3 * p + 1] = (byte) ((argb[4 * p + 2] & 0xFF) - 128);
                    rgb[3 * p + 2] = (byte) ((argb[4 * p + 3] & 0xFF) - 128);
                }
                encoder.encodeNativeFrame(picture);
                ProgressListener listener = MyApplication.getInstance().getOnProgressListener();
                if (listener != null) {
                    // This is the percent done after this frame: frame 2 of 4 gives 50.
                    listener.onEncodingProgress((i + 1) * 100f / frames.size());
                }
            }
            encoder.finish();
        } catch (IOException e) {
            // An I/O failure ends the run here, before the media scan and the onVideoCreated
            // callback.
            throw new RuntimeException(e);
        }
        MediaScannerConnection.scanFile(this, new String[]{path}, new String[]{"video/mp4"}, null);
        // Posting to the main looper makes the listener run on the UI thread, not the worker.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener = MyApplication.getInstance().getOnProgressListener();
                if (listener != null) {
                    listener.onVideoCreated(path);
                }
            }
        });
    }
}
