/*
 * Sets a GridLayoutManager's column count from the width of the RecyclerView it is attached to. On
 * attach it keeps a weak reference to the view and recalculates the count from the constructor
 * value. If the view has no width yet, a one-shot global-layout listener repeats the calculation
 * after layout. Detaching clears the reference, so later calculations fall back to the constructor
 * count.
 */
package com.mivorio.dev623845.app677444;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager that picks its span count from the width of the attached RecyclerView,
 * recalculating it once the view has been laid out.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Starts empty, so any calculation before attach or after detach returns the given count
     * unchanged; being weak, it does not keep the view alive.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /**
     * Count passed to the constructor; every recalculation uses it as the minimum and the base for
     * the target item width.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
    }

    /**
     * Needs a positive spanCount, since it divides the recommended width by it.
     */
    protected final int calculateSpanCount(final int spanCount) {
        final RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }
        if (recyclerView.getWidth() == 0) {
            // Width is still 0 before the first layout, so the calculation is deferred; each call
            // that reaches here registers its own listener.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(recyclerView));
            return spanCount;
        }
        final Context localContext = recyclerView.getContext();
        int recommendedSpanCount = spanCount;
        // With automatic columns turned off, the constructor count is used as is.
        if (!ScreenUtils.isAutoColumnsEnabled(localContext)) {
            return recommendedSpanCount;
        }
        final int currentWidth = recyclerView.getWidth();
        final int recommendedWidth = ScreenUtils.getRecommendedWidth(localContext);
        // Target item width. Example: given count 2 and recommended width 720, the target is 360.
        // At width 1080, count 2 gives 540 (diff 180), count 3 gives 360 (diff 0), count 4 gives
        // 270 (diff 90), so the loop stops and returns 3.
        final int itemWidth = recommendedWidth / spanCount;
        int lastDiff = Integer.MAX_VALUE;
        // Try the given count and up to 8 more columns, keeping the count whose item width is closest to the recommended one
        for (int i = 0; i < 9; i++) {
            final int thisSpanCount = spanCount + i;
            final int thisItemWidth = currentWidth / thisSpanCount;
            final int thisDiff = Math.abs(thisItemWidth - itemWidth);
            // A strictly smaller diff is needed to win, so on a tie the smaller count is kept and
            // the loop continues.
            if (thisDiff < lastDiff) {
                recommendedSpanCount = thisSpanCount;
                lastDiff = thisDiff;
            } else if (thisDiff > lastDiff) {
                // The diff has started to grow again, so larger counts will not get closer.
                break;
            }
        }
        return recommendedSpanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<RecyclerView>(view);
        // Each recalculation starts from the count given to the constructor, not the last applied one.
        this.setSpanCount(calculateSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // A listener still pending after detach then gets the constructor count, because the
        // reference is empty.
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
    }

    /**
     * Runs once, after the view's next global layout, and applies the recalculated count to the
     * view's layout manager. That manager must be a GridLayoutManager because of the cast.
     */
    protected final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public GridLayoutListener(final RecyclerView recyclerView) {
            super();
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself before recalculating so it runs only once. The older
            // removal method is needed below Jelly Bean, where the newer one does not exist.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(
                    calculateSpanCount(
                            ColumnGridLayoutManager.this.spanCount
                    )
            );
        }

    }
}
