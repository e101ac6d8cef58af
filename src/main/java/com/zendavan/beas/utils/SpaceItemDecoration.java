package com.zendavan.beas.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets item offsets for grid items. It picks a column from the adapter position and spreads the
 * horizontal spacing over spanCount columns.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    //GridLayoutManager时的间隔
    private int topSpacing;
    private int spacing;
    private int spanCount;
    private boolean isReversed;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if(isReversed){
            // With spanCount 3 and spacing 30, the left and right offsets are 30/10, 20/20 and
            // 10/30, so the outer edges also get the full spacing. Only the first row gets
            // topSpacing, and every item gets spacing below.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = topSpacing;
            }
            outRect.bottom = spacing;
        }else{
            // With spanCount 3 and spacing 30, the left and right offsets are 0/20, 10/10 and
            // 20/0, so the outer edges get none. Every row except the first gets topSpacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }
        }
    }
}
