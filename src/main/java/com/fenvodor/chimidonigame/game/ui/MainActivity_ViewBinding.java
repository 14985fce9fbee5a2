/*
 * Connects MainActivity's view fields to the views of its inflated layout and later releases them,
 * following ButterKnife's Unbinder contract. The constructor resolves each field from a resource
 * id and assigns it straight into the activity, so those fields must be reachable from this class
 * and the layout must contain every id. unbind sets the fields back to null and drops the target
 * reference, which makes a binding usable only once.
 */
package com.fenvodor.chimidonigame.game.ui;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled in; unbind sets this to null, and that is how a second
     * unbind is detected.
     */
    private MainActivity target;

    /**
     * Each lookup fails with an exception naming the field description if its id is missing from
     * the view or the view found is not of the requested class. A layout change that drops or
     * retypes one of these ids therefore breaks the activity at bind time rather than later.
     */
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        this.target = mainActivity;
        mainActivity.mainPanelLayout = Utils.findRequiredViewAsType(view, R.id.main_panel, "field 'mainPanelLayout'", LinearLayout.class);
        mainActivity.nextGameLayout = Utils.findRequiredViewAsType(view, R.id.nextGameLayout, "field 'nextGameLayout'", LinearLayout.class);
        mainActivity.mainWinSponsorLayout = Utils.findRequiredViewAsType(view, R.id.win_sponsor_layout, "field 'mainWinSponsorLayout'", LinearLayout.class);
        mainActivity.btnConnect = Utils.findRequiredViewAsType(view, R.id.btnconnect, "field 'btnConnect'", Button.class);
        mainActivity.btnSetName = Utils.findRequiredViewAsType(view, R.id.btnsetname, "field 'btnSetName'", Button.class);
        mainActivity.btnLeaderBoard = Utils.findRequiredViewAsType(view, R.id.main_leaderboard, "field 'btnLeaderBoard'", Button.class);
        mainActivity.btnAbout = Utils.findRequiredViewAsType(view, R.id.main_about, "field 'btnAbout'", Button.class);
        mainActivity.shareButton = Utils.findRequiredViewAsType(view, R.id.btnMainShareForCoin, "field 'shareButton'", Button.class);
        mainActivity.nextGameTime = Utils.findRequiredViewAsType(view, R.id.nextGameTime, "field 'nextGameTime'", TextView.class);
        mainActivity.nextGamePrize = Utils.findRequiredViewAsType(view, R.id.nextGamePrize, "field 'nextGamePrize'", TextView.class);
        mainActivity.campaignLink = Utils.findRequiredViewAsType(view, R.id.campaignLink, "field 'campaignLink'", TextView.class);
        mainActivity.mainFullName = Utils.findRequiredViewAsType(view, R.id.main_fullname, "field 'mainFullName'", TextView.class);
        mainActivity.main_curr_points = Utils.findRequiredViewAsType(view, R.id.main_curr_points, "field 'main_curr_points'", TextView.class);
        mainActivity.main_curr_winnings = Utils.findRequiredViewAsType(view, R.id.main_curr_winnings, "field 'main_curr_winnings'", TextView.class);
        mainActivity.infoSetName = Utils.findRequiredViewAsType(view, R.id.infosetname, "field 'infoSetName'", TextView.class);
        mainActivity.life_image = Utils.findRequiredViewAsType(view, R.id.main_life_image, "field 'life_image'", ImageView.class);
        mainActivity.life_number = Utils.findRequiredViewAsType(view, R.id.main_life_number, "field 'life_number'", TextView.class);
        // The inbox icon and its counter badge are looked up as AppCompatImageView, so the layout
        // must use that class or a subclass for both ids.
        mainActivity.inboxIcon = Utils.findRequiredViewAsType(view, R.id.inboxIcon, "field 'inboxIcon'", AppCompatImageView.class);
        mainActivity.inboxText = Utils.findRequiredViewAsType(view, R.id.inboxText, "field 'inboxText'", TextView.class);
        mainActivity.inboxIconCounterPlace = Utils.findRequiredViewAsType(view, R.id.inboxIconCounterPlace, "field 'inboxIconCounterPlace'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws instead of doing nothing, because the first call already cleared
        // the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the activity no longer holds
        // the views after unbinding. A field added to the constructor must be added here too.
        target.mainPanelLayout = null;
        target.nextGameLayout = null;
        target.mainWinSponsorLayout = null;
        target.btnConnect = null;
        target.btnSetName = null;
        target.btnLeaderBoard = null;
        target.btnAbout = null;
        target.shareButton = null;
        target.nextGameTime = null;
        target.nextGamePrize = null;
        target.campaignLink = null;
        target.mainFullName = null;
        target.main_curr_points = null;
        target.main_curr_winnings = null;
        target.infoSetName = null;
        target.life_image = null;
        target.life_number = null;
        target.inboxIcon = null;
        target.inboxIconCounterPlace = null;
        target.inboxText = null;
    }

}
