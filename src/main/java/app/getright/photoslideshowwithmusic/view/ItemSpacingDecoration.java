package app.getright.photoslideshowwithmusic.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pads every item by the same spacing on all four sides, so neighbouring items sit two spacings
 * apart while the outer edges get one.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }
}
