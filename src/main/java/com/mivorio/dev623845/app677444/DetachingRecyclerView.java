/*
 * A RecyclerView that removes its adapter whenever it leaves the window, so a detached list no
 * longer references it. Each constructor passes straight through to RecyclerView.
 */
package com.mivorio.dev623845.app677444;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {


    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach the adapter and recycle its views
        super.onDetachedFromWindow();
        this.swapAdapter(null, true);
    }

}
