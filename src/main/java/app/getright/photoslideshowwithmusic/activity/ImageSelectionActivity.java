/*
 * Shows two grids over MyApplication's shared lists: the device photos and the picked photos. A
 * tap in the first grid appends that path to the picked list and refreshes the second grid. A tap
 * in the second grid opens the editor with the path and its position, and onActivityResult writes
 * the edited file's path back at that position. Done refuses an empty pick, then starts
 * ImageCreatorService, opens ProgressActivity and finishes, leaving the picked list in
 * MyApplication.
 */
package app.getright.photoslideshowwithmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import app.getright.photoslideshowwithmusic.MyApplication;
import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.imageediting.Activity.ImageEditorActivity;
import app.getright.photoslideshowwithmusic.service.ImageCreatorService;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The photo picker: a tap on a device photo picks it, a tap on a picked one edits it, and done
 * makes the slideshow of the picked ones in order.
 */
public class ImageSelectionActivity extends AppCompatActivity {
    /**
     * Request code for the editor, checked again in onActivityResult.
     */
    private static final int REQUEST_EDIT = 1;
    private MyApplication app;
    private PhotoAdapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        app = MyApplication.getInstance();

        GridView allPhotos = (GridView) findViewById(R.id.gvAllImages);
        // The adapter keeps MyApplication's own list, so it shows whatever init loaded before this
        // activity opened.
        allPhotos.setAdapter(new PhotoAdapter(app.getAllImages()));
        allPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the full list because this grid's adapter is built on it;
                // the same photo can be picked more than once.
                app.getSelectedImages().add(app.getAllImages().get(position));
                // selectedAdapter is assigned further down in onCreate, before any click can
                // arrive.
                selectedAdapter.notifyDataSetChanged();
            }
        });

        GridView selectedPhotos = (GridView) findViewById(R.id.gvSelectedImages);
        // Shares the picked list itself, so this grid reflects every add and replace once
        // notifyDataSetChanged runs.
        selectedAdapter = new PhotoAdapter(app.getSelectedImages());
        selectedPhotos.setAdapter(selectedAdapter);
        selectedPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ImageSelectionActivity.this, ImageEditorActivity.class);
                intent.putExtra("uri", app.getSelectedImages().get(position));
                // The editor echoes this position back in its result, which is how
                // onActivityResult knows which entry to replace.
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.getSelectedImages().isEmpty()) {
                    Toast.makeText(ImageSelectionActivity.this, "Pick at least one photo", Toast.LENGTH_SHORT).show();
                    return;
                }
                startService(new Intent(ImageSelectionActivity.this, ImageCreatorService.class));
                startActivity(new Intent(ImageSelectionActivity.this, ProgressActivity.class));
                // Finishing means back from the progress screen does not return to the picker.
                finish();
            }
        });
    }

    /**
     * The editor's result 1001 puts the saved picture in place of the edited photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code the editor sets after a save; any other result leaves the picked list
        // as it was.
        if (requestCode == REQUEST_EDIT && resultCode == 1001) {
            // Example: editing the third pick returns position 2 and the saved file's path, and
            // entry 2 is overwritten in place.
            app.getSelectedImages().set(data.getIntExtra("position", 0), data.getStringExtra("uri_new"));
            selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the path list it is given without copying it, so it follows every change to that list.
     */
    class PhotoAdapter extends BaseAdapter {
        private final ArrayList<String> paths;

        PhotoAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the same path can appear twice.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled ImageView when the grid offers one; only a new view gets the
            // layout params and the crop scale.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageSelectionActivity.this);
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.thumbnail)));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Loading into the view on every bind replaces any earlier Glide load aimed at a
            // recycled view.
            Glide.with(ImageSelectionActivity.this).load(paths.get(position)).into(imageView);
            return imageView;
        }
    }
}
