/*
 * Acts as a store for the whole process that other classes reach through getInstance. onCreate
 * publishes the instance, init fills the list of device photo paths, and the picker adds to and
 * edits the picked list in place. getAllImages and getSelectedImages return the live lists, not
 * copies, so a change made through one caller shows up for every other. The progress listener and
 * the project data are plain fields that callers set and read.
 */
package app.getright.photoslideshowwithmusic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.getright.photoslideshowwithmusic.model.ProjectData;

import java.util.ArrayList;

/**
 * The app's Application: holds the device's photos, the picked ones and the listener that the
 * video services report to.
 */
public class MyApplication extends Application {
    public static boolean isEditMode = false;
    /**
     * Set only in onCreate, so it is null until the application has been created.
     */
    private static MyApplication instance;
    private final ArrayList<String> allImages = new ArrayList<>();
    private final ArrayList<String> selectedImages = new ArrayList<>();
    private ProjectData projectData;
    private ProgressListener progressListener;

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against each running service the manager reports;
        // Integer.MAX_VALUE asks for no cap on how many are listed.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Loads the paths of the device's photos, newest first, for the photo picker.
     */
    public void init() {
        // Clearing first makes a repeat call replace the list rather than append duplicates.
        allImages.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // A null cursor leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column in the projection.
                allImages.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    public ArrayList<String> getAllImages() {
        return allImages;
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Replaces the picked photos; null clears them.
     */
    public void setSelectedData(ArrayList<String> images) {
        selectedImages.clear();
        if (images != null) {
            // addAll copies the entries, so later changes to the argument list do not reach the
            // picked list.
            selectedImages.addAll(images);
        }
    }

    public void setProjectData(ProjectData projectData) {
        this.projectData = projectData;
    }

    public ProgressListener getOnProgressListener() {
        return progressListener;
    }

    public void setOnProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
