/*
 * Lets a RecyclerView grid size itself to its content by measuring items one by one in onMeasure.
 * measureScrapChild takes each position's view from the recycler and measures it against the
 * parent padding and the view's layout params. It writes the margin-inclusive width and height
 * into a shared two-element array and then recycles the view. onMeasure adds up the first item of
 * every row or column along the layout direction and takes the other dimension from item 0. It
 * then adds a 10dp height buffer.
 */
package com.pelmerix.compass.util.managers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.util.helpers.ConversionHelper;

public class WrappableGridLayoutManager extends GridLayoutManager {

    private final Context context;
    /**
     * Scratch array reused for each item: index 0 holds the width and index 1 the height, both
     * with margins included.
     */
    private final int[] mMeasuredDimension = new int[2];

    public WrappableGridLayoutManager(Context context, int numColumns) {
        super(context, numColumns);
        this.context = context;
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        // If no view comes back, the array keeps the values from the previous item.
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Hands the view back so measuring does not hold extra views.
            recycler.recycleView(view);
        }
    }

    /**
     * A "simplified wrap content" which is also aware of margins.
     * Assumes that the children are of equal dimension.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Visits every item on each measure pass; with no items, both sizes stay 0 and only the
        // buffer is added to the height.
        for (int i = 0; i < getItemCount(); i++) {
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);

            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each span group adds to the summed dimension. Example:
                // vertical, span 3, 7 items: i = 0, 3 and 6 each add one row height, giving three
                // rows.
                if (i % getSpanCount() == 0) {
                    width = width + mMeasuredDimension[0];
                }
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                if (i % getSpanCount() == 0) {
                    height = height + mMeasuredDimension[1];
                }
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // An exact parent width replaces the measured one; other modes keep the content width.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
        }

        // The 10dp buffer is added even when the height came from an exact spec.
        int heightBuffer = ConversionHelper.convertDpToPixel(10, context);
        setMeasuredDimension(width, height + heightBuffer);
    }
}
