package app.getright.photoslideshowwithmusic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's MediaStore for tests: answers every query with the rows a test puts in, in the
 * projection's columns, sorted on a "COLUMN DESC" order that names one of them.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final List<Object[]> rows = new ArrayList<>();
    /** The cursor of the latest query. */
    public static Cursor last;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        final int column = Arrays.asList(projection).indexOf(sort == null ? null : sort.replace(" DESC", ""));
        List<Object[]> sorted = new ArrayList<>(rows);
        if (column >= 0) {
            sorted.sort((a, b) -> ((Comparable) b[column]).compareTo(a[column]));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : sorted) {
            cursor.addRow(row);
        }
        return last = cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
