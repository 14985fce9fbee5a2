package com.fenvodor.chimidonigame.game.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat's message list: a RecyclerView the layouts can name by the app's own class.
 */
public class FenvodorRecyclerView extends RecyclerView {
    /**
     * The constructors only forward to RecyclerView; layout inflation uses the two-argument one.
     */
    public FenvodorRecyclerView(Context context) {
        super(context);
    }

    public FenvodorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenvodorRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
