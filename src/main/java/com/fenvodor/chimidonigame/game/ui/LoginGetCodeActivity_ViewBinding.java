/*
 * ButterKnife binding for LoginGetCodeActivity: the constructor fills the code input, button and
 * link fields from the layout and throws if an id is missing or has the wrong type. unbind nulls
 * the fields and throws on a second call. The button and link ids differ from their field names.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class LoginGetCodeActivity_ViewBinding implements Unbinder {
	private LoginGetCodeActivity target;

	public LoginGetCodeActivity_ViewBinding(LoginGetCodeActivity target, View source) {
		this.target = target;

		target.codeInput = Utils.findRequiredViewAsType(source, R.id.codeInput, "field 'codeInput'", EditText.class);
		target.signUpButton = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'signUpButton'", Button.class);
		target.loginLink = Utils.findRequiredViewAsType(source, R.id.link_login, "field 'loginLink'", TextView.class);
	}

	@Override
	public void unbind() {
		LoginGetCodeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.codeInput = null;
		target.signUpButton = null;
		target.loginLink = null;
	}
}
