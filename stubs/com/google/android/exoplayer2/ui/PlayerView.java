// Stand-in for ExoPlayer 2's PlayerView (com.google.android.exoplayer2.ui, not served by Maven
// Central): a plain FrameLayout that holds the player it shows.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        // Only keeps the player; ExoPlayer's view also shows its video and controls.
        this.player = player;
    }
}
