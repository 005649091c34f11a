// Stand-in for the swipe layout library's adapter, which is not served here: a RecyclerView
// adapter whose rows hold a SwipeLayout, found by getSwipeLayoutResourceId.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private RecyclerView mRecyclerView;

    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /** Closes the row at the position smoothly, so it is closed by the next frame. */
    public void closeItem(int position) {
        if (mRecyclerView == null) {
            return;
        }
        final RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        final View swipe = holder.itemView.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof SwipeLayout) {
            ((SwipeLayout) swipe).closeSmoothly();
        }
    }
}
