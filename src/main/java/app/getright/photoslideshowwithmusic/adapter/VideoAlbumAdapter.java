/*
 * Binds each VideoItem in a list to a row that shows its title and its duration formatted from
 * milliseconds. A tap on a row starts VideoPlayer with the whole list and the tapped row's
 * position. The list is held by reference, not copied.
 */
package app.getright.photoslideshowwithmusic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.getright.photoslideshowwithmusic.R;
import app.getright.photoslideshowwithmusic.activity.VideoPlayer;
import app.getright.photoslideshowwithmusic.model.VideoItem;

import com.media.format.TimeFormatter;

import java.util.ArrayList;

public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.Holder> {
    private Context context;
    /**
     * The item count and rows follow the caller's list; changes appear only after a notify call.
     */
    private ArrayList<VideoItem> videoList;

    public VideoAlbumAdapter(Context context, ArrayList<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView duration;

        Holder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.tvTitle);
            this.duration = (TextView) view.findViewById(R.id.tvDuration);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(this.context).inflate(R.layout.video_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        VideoItem item = this.videoList.get(position);
        holder.title.setText(item.title);
        // duration is in milliseconds, as read from MediaStore's DURATION column.
        holder.duration.setText(TimeFormatter.formatMillis(item.duration));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoAlbumAdapter.this.context, VideoPlayer.class);
                // The whole list travels as one Serializable extra, so every VideoItem must be
                // serializable for the intent to carry it.
                intent.putExtra("SER_VIDEO_DATA", VideoAlbumAdapter.this.videoList);
                // getAdapterPosition is read at tap time rather than at bind time, so it stays
                // correct after rows move; during a layout change it can be NO_POSITION, which is
                // -1.
                intent.putExtra("VIDEO_POS", holder.getAdapterPosition());
                VideoAlbumAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.videoList.size();
    }
}
