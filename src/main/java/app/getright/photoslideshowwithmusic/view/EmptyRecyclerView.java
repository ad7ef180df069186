package app.getright.photoslideshowwithmusic.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the empty view instead of the list while the adapter has no items, and the list otherwise.
 * The check runs on setAdapter and on each full-change notification.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Only onChanged is handled, so ranged insert and remove notifications do not recheck
        // emptiness.
        adapter.registerAdapterDataObserver(this.observer);
        // This first check uses emptyView, so setEmptyView must be called before setAdapter.
        updateEmptyView();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    private void updateEmptyView() {
        boolean empty = getAdapter().getItemCount() == 0;
        this.emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
