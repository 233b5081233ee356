package com.QuabeLia.JetMusic.CustomClass.PinnedHeader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the current section's header drawn at its top. The next section's first
 * row pushes the header up as it arrives.
 */
public class PinnedHeaderListView extends ListView {

    /** An adapter whose rows fall into sections. */
    public interface PinnedHeaderAdapter {
        /** Fills the header for the section of position; false leaves no header to show. */
        boolean configurePinnedHeader(View header, int position);

        /** Whether position is the last row of its section. */
        boolean isSectionEnd(int position);
    }

    private View headerView;
    private boolean headerVisible;
    private boolean transparencyChanges = true;
    private int headerOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        requestLayout();
    }

    public void setEnableHeaderTransparencyChanges(boolean enable) {
        transparencyChanges = enable;
    }

    /** Fits the header to the section of the first visible row. */
    public void configureHeaderView(int firstVisibleItem) {
        ListAdapter adapter = getAdapter();
        while (adapter instanceof android.widget.WrapperListAdapter) {
            adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
        }
        if (headerView == null || !(adapter instanceof PinnedHeaderAdapter) || firstVisibleItem >= adapter.getCount()
                || !((PinnedHeaderAdapter) adapter).configurePinnedHeader(headerView, firstVisibleItem)) {
            headerVisible = false;
            return;
        }
        headerVisible = true;
        headerOffset = 0;
        int height = headerView.getHeight();
        View first = getChildAt(0);
        if (((PinnedHeaderAdapter) adapter).isSectionEnd(firstVisibleItem) && first != null && first.getBottom() < height) {
            headerOffset = first.getBottom() - height;
        }
        if (transparencyChanges && height > 0) {
            headerView.setAlpha(1f + (float) headerOffset / height);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            canvas.save();
            canvas.translate(0, headerOffset);
            drawChild(canvas, headerView, getDrawingTime());
            canvas.restore();
        }
    }
}
