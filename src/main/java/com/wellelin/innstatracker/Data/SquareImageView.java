/*
 * An image view that becomes square when its parent fixes exactly one side, using that size for
 * both sides; otherwise it measures like a normal ImageView.
 */
package com.wellelin.innstatracker.Data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Make the view square when exactly one side has a fixed size.
        int height;
        int width;

        // For example, a width of EXACTLY 300 with a height of AT_MOST 500 gives 300 by 300. The
        // height limit is not consulted in this branch.
        if(widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY){
            width = widthSize;
            height = widthSize;
            setMeasuredDimension( width, height);
        }else if(heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
            width = heightSize;
            height = heightSize;
            setMeasuredDimension( width, height);
        }else{
            // When both sides are exact, or neither is, ImageView's own measuring applies, so the
            // result need not be square.
            super.onMeasure( widthMeasureSpec, heightMeasureSpec);
        }

    }

}
