/*
 * Assigns UserInfoActivity's five view fields by looking up ids in a root view, and clears them on
 * unbind. A missing view or one of the wrong type makes the lookup fail; the quoted field name is
 * the text used in that failure.
 */
package com.fenvodor.chimidonigame.game.ui.info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    target.userInfoFirstName = Utils.findRequiredViewAsType(source, R.id.userinfo_firstname, "field 'userInfoFirstName'", EditText.class);
    target.userInfoLastName = Utils.findRequiredViewAsType(source, R.id.userinfo_lastname, "field 'userInfoLastName'", EditText.class);
    target.btnUserInfoSend = Utils.findRequiredViewAsType(source, R.id.btnuserinfo_send, "field 'btnUserInfoSend'", Button.class);
    target.userIdCode = Utils.findRequiredViewAsType(source, R.id.user_idcode, "field 'userIdCode'", TextView.class);
    target.referralCodeButton = Utils.findRequiredViewAsType(source, R.id.btnUserIdForCoin, "field 'referralCodeButton'", Button.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws IllegalStateException
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoFirstName = null;
    target.userInfoLastName = null;
    target.btnUserInfoSend = null;
    target.userIdCode = null;
    target.referralCodeButton = null;
  }
}
