package com.slideshow.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * The folder on external storage where the slideshow videos are made.
     */
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "PhotoSlideshow");
}
