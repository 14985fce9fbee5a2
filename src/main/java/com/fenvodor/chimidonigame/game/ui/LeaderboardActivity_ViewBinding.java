/*
 * ButterKnife binding for LeaderboardActivity: the constructor looks up each view by id in the
 * given root view and writes it into the activity's package-visible fields, and unbind clears them
 * again. Utils.findRequiredView throws when the id is absent, and findRequiredViewAsType also
 * throws when the view has another class. A layout missing any of these ids therefore fails at
 * bind time instead of later, when the field is used. The string argument names the field in that
 * error message.
 */
package com.fenvodor.chimidonigame.game.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class LeaderboardActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity only between construction and unbind; null afterwards marks the bindings
	 * as cleared.
	 */
	private LeaderboardActivity target;

	public LeaderboardActivity_ViewBinding(LeaderboardActivity target, View source) {
		this.target = target;

		target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", ImageView.class);
		target.leaderboardRecycler = Utils.findRequiredViewAsType(source, R.id.leaderboardRecycler, "field 'leaderboardRecycler'", RecyclerView.class);
		target.weeklyButton = Utils.findRequiredViewAsType(source, R.id.weeklyButton, "field 'weeklyButton'", Button.class);
		// Dividers are only shown or hidden, so they are bound as plain View without a type check.
		target.weeklyButtonDivider = Utils.findRequiredView(source, R.id.weeklyButtonDivider, "field 'weeklyButtonDivider'");
		target.totalButton = Utils.findRequiredViewAsType(source, R.id.totalButton, "field 'totalButton'", Button.class);
		target.totalButtonDivider = Utils.findRequiredView(source, R.id.totalButtonDivider, "field 'totalButtonDivider'");
		target.rank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rank'", TextView.class);
		target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
		target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
		target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
		target.firstAvatar = Utils.findRequiredViewAsType(source, R.id.firstAvatar, "field 'firstAvatar'", ImageView.class);
		target.firstUsername = Utils.findRequiredViewAsType(source, R.id.firstUsername, "field 'firstUsername'", TextView.class);
		target.firstUserBalance = Utils.findRequiredViewAsType(source, R.id.firstUserBalance, "field 'firstUserBalance'", TextView.class);
		target.secondAvatar = Utils.findRequiredViewAsType(source, R.id.secondAvatar, "field 'secondAvatar'", ImageView.class);
		target.secondUsername = Utils.findRequiredViewAsType(source, R.id.secondUsername, "field 'secondUsername'", TextView.class);
		target.secondUserBalance = Utils.findRequiredViewAsType(source, R.id.secondUserBalance, "field 'secondUserBalance'", TextView.class);
		target.thirdAvatar = Utils.findRequiredViewAsType(source, R.id.thirdAvatar, "field 'thirdAvatar'", ImageView.class);
		target.thirdUsername = Utils.findRequiredViewAsType(source, R.id.thirdUsername, "field 'thirdUsername'", TextView.class);
		target.thirdUserBalance = Utils.findRequiredViewAsType(source, R.id.thirdUserBalance, "field 'thirdUserBalance'", TextView.class);
	}

	@Override
	public void unbind() {
		LeaderboardActivity target = this.target;
		// A second unbind throws, because the first call nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field drops the activity's references into the view hierarchy.
		target.closeButton = null;
		target.leaderboardRecycler = null;
		target.weeklyButton = null;
		target.weeklyButtonDivider = null;
		target.totalButton = null;
		target.totalButtonDivider = null;
		target.rank = null;
		target.avatar = null;
		target.username = null;
		target.balance = null;
		target.firstAvatar = null;
		target.firstUsername = null;
		target.firstUserBalance = null;
		target.secondAvatar = null;
		target.secondUsername = null;
		target.secondUserBalance = null;
		target.thirdAvatar = null;
		target.thirdUsername = null;
		target.thirdUserBalance = null;
	}
}
