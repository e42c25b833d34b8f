/*
 * Spaces a RecyclerView's items evenly by giving every item the same inset on all four sides;
 * items on the outer edges get that half space there too.
 */
package com.mivorio.dev623845.app677444;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves the given number of dp between neighbouring items, half on each side of each item. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpace;

	public SpaceItemDecoration(Context context, float dp) {
		// Pixels are halved and truncated: 8 dp at density 2 is 16 px, so 8 per side and
		// neighbours sit 16 apart; an odd 7 px gives 3 per side.
		halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
