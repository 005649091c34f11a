// Stand-in for the swipe layout library, which is not served here. A FrameLayout whose first child
// holds the actions behind the row: it shows only while the layout is open.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public enum Status {
        Middle, Open, Close
    }

    private Status mStatus = Status.Close;

    private final Runnable mFinishClose = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showActions();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        showActions();
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    public void open() {
        removeCallbacks(mFinishClose);
        mStatus = Status.Open;
        showActions();
    }

    public void close() {
        removeCallbacks(mFinishClose);
        mStatus = Status.Close;
        showActions();
    }

    /**
     * A smooth close: the layout is between open and closed until the next frame, when it is
     * closed.
     */
    public void closeSmoothly() {
        if (mStatus == Status.Open) {
            mStatus = Status.Middle;
            post(mFinishClose);
        }
    }

    /** The actions behind show while open, and the surface on top moves aside for them. */
    private void showActions() {
        if (getChildCount() > 1) {
            final View actions = getChildAt(0);
            actions.setVisibility(mStatus == Status.Close ? View.GONE : View.VISIBLE);
            getChildAt(1).setTranslationX(mStatus == Status.Close ? 0 : -actions.getWidth());
        }
    }
}
