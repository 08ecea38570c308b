/*
 * Extends the RecyclerView LinearLayoutManager so that the list sizes itself from its items.
 * onMeasure measures every adapter position with measureScrapChild, adds the sizes along the
 * orientation axis and takes the cross-axis size from the first item. An EXACTLY spec replaces the
 * computed size.
 */
package com.pelmerix.compass.util.managers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager that allows RecyclerView to be wrapped its content.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager
{

    public LinearLayoutManager(Context context)
    {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation,
                               boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Reused buffer holding the last measured item's width and height, including margins. When
     * measureScrapChild returns early, the previous values remain and are the ones onMeasure adds.
     */
    private final int[] mMeasuredDimension = new int[2];

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // Measures nothing while the recycler holds no scrapped views.
        if (recycler.getScrapList().size() == 0) {
            return;
        }

        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams p =
                    (RecyclerView.LayoutParams) view.getLayoutParams();

            // Builds each child spec from the parent spec minus padding and the item's own layout
            // width or height.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            // Returns the view to the recycler so that layout can reuse it.
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Each item gets UNSPECIFIED specs, so it measures at its preferred size.
        for (int i = 0; i < getItemCount(); i++) {

            // Measure each item and add it up along the orientation axis
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);

            // Example: in a vertical list with items 100 and 150 tall and 300 and 200 wide, height
            // is 250 and width is 300, taken from the first item only.
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }

        // EXACTLY replaces the sum with the given size. The cases fall through to empty branches,
        // so under AT_MOST or UNSPECIFIED the summed size is kept even when it is larger than the
        // AT_MOST bound.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        // Height follows the same rule: only EXACTLY overrides the measured total.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

}
