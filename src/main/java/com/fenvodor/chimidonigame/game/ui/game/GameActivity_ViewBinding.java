/*
 * Looks up fourteen views of the game screen in the source view, stores each in a package-visible
 * field of the activity and clears them all on unbind. The set spans an ExoPlayer PlayerView,
 * several LinearLayouts, a RecyclerView, text views, images and constraint holders. Each lookup
 * throws if its id is missing or the view has another type, so the layout must contain all
 * fourteen.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  /**
   * Fields are bound in order, so a missing id throws at that field and leaves every later field
   * unset.
   */
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", LinearLayout.class);
    target.sponsorLayout = Utils.findRequiredViewAsType(source, R.id.sponsorLayout, "field 'sponsorLayout'", LinearLayout.class);
    target.winnersLayout = Utils.findRequiredViewAsType(source, R.id.winnersLayout, "field 'winnersLayout'", LinearLayout.class);
    target.goodbyeLayout = Utils.findRequiredViewAsType(source, R.id.goodbyeLayout, "field 'goodbyeLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.totalWinnings = Utils.findRequiredViewAsType(source, R.id.winnersPrizeTotal, "field 'totalWinnings'", TextView.class);
    target.totalNoOfWinners = Utils.findRequiredViewAsType(source, R.id.winnersListTotal, "field 'totalNoOfWinners'", TextView.class);
    target.heartIcon = Utils.findRequiredViewAsType(source, R.id.heartIcon, "field 'heartIcon'", AppCompatImageView.class);
    target.technicalIssueHolder = Utils.findRequiredViewAsType(source, R.id.technicalIssueHolder, "field 'technicalIssueHolder'", ConstraintLayout.class);
    target.technicalIssueMessage = Utils.findRequiredViewAsType(source, R.id.technicalIssueMessage, "field 'technicalIssueMessage'", TextView.class);
    target.technicalIssueTileView = Utils.findRequiredViewAsType(source, R.id.technicalIssueTileView, "field 'technicalIssueTileView'", ImageView.class);
    target.userCountText = Utils.findRequiredViewAsType(source, R.id.userCountText, "field 'userCountText'", TextView.class);
    target.onlineUsersHolder = Utils.findRequiredViewAsType(source, R.id.onlineUsersHolder, "field 'onlineUsersHolder'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GameActivity target = this.target;
    // A second unbind throws here because the first call cleared the target reference; the local
    // copy lets the fields still be nulled after that clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.videoLayout = null;
    target.sponsorLayout = null;
    target.winnersLayout = null;
    target.goodbyeLayout = null;
    target.recyclerView = null;
    target.totalWinnings = null;
    target.totalNoOfWinners = null;
    target.heartIcon = null;
    target.technicalIssueHolder = null;
    target.technicalIssueMessage = null;
    target.technicalIssueTileView = null;
    target.userCountText = null;
    target.onlineUsersHolder = null;
  }
}
