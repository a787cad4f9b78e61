/*
 * RecyclerView decoration that reserves room after each item and paints one drawable divider into
 * it. The orientation, checked by setOrientation from the constructor, decides both sides:
 * getItemOffsets adds space at the bottom for a vertical list or the right for a horizontal one,
 * and onDraw picks drawVertical or drawHorizontal to fill that same strip. Both draw methods reuse
 * the single divider drawable, moving its bounds before each draw.
 */
package com.norleto.learn.english.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    private int mOrientation;

    public DividerItemDecoration(final Context context, final int orientation) {
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        // The divider comes from the app's own drawable resource; its intrinsic width or height
        // sets the thickness used both for offsets and for drawing.
        mDivider = context.getResources().getDrawable(R.drawable.divider_color);
        typedArray.recycle();
        setOrientation(orientation);
    }

    /**
     * method to draw the divider at the right side of each item
     *
     * @param canvas
     * @param recyclerView
     */
    public void drawHorizontal(final Canvas canvas, final RecyclerView recyclerView) {
        // The divider spans the list height inside its padding, e.g. height 500 with paddings 10
        // and 20 gives top 10 and bottom 480.
        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();

        // Only attached child views are walked, not every adapter item.
        final int itemCount = recyclerView.getChildCount();
        for (int item = 0; item < itemCount; item++) {
            final View currentItem = recyclerView.getChildAt(item);
            final ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) currentItem.getLayoutParams();
            // The strip starts past the child's right margin, e.g. right 200 and margin 8 with a
            // 2-pixel drawable gives a strip from 208 to 210.
            final int left = currentItem.getRight() + layoutParams.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    /**
     * method to draw the divider view
     *
     * @param canvas
     * @param recyclerView
     */
    public void drawVertical(final Canvas canvas, final RecyclerView recyclerView) {
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        final int itemCount = recyclerView.getChildCount();
        for (int item = 0; item < itemCount; item++) {
            final View currentItem = recyclerView.getChildAt(item);
            final ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) currentItem.getLayoutParams();
            // Same idea downward: bottom 300, margin 4 and a 1-pixel drawable give a strip from
            // 304 to 305.
            final int top = currentItem.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(final Rect outRect, final int itemPosition, final RecyclerView recyclerView) {
        if (mOrientation == VERTICAL_LIST) {
            // Space goes below every item, including the last one.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(final Canvas canvas, final RecyclerView recyclerView) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    public void setOrientation(final int orientation) {
        // Only the two constants are accepted, so the else branches elsewhere always mean
        // horizontal.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }
}
