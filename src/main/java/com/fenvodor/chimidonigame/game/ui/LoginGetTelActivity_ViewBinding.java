/*
 * Binds LoginGetTelActivity's view fields for ButterKnife. The constructor looks up each required
 * view by id inside source and assigns it to the activity's package-private fields. unbind nulls
 * those fields again and can run only once per binding.
 */
package com.fenvodor.chimidonigame.game.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvodor.chimidonigame.game.R;

public class LoginGetTelActivity_ViewBinding implements Unbinder {
    private LoginGetTelActivity target;

    public LoginGetTelActivity_ViewBinding(LoginGetTelActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or of another type, and names the
        // field in its message using the description string.
        target.cellNumberInput = Utils.findRequiredViewAsType(source, R.id.cellNumberInput, "field 'cellNumberInput'", EditText.class);
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginButton'", Button.class);
        target.splashHolder = Utils.findRequiredViewAsType(source, R.id.splashHolder, "field 'splashHolder'", ConstraintLayout.class);
        target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", TextView.class);
        target.splashImage = Utils.findRequiredViewAsType(source, R.id.splashImage, "field 'splashImage'", ImageView.class);
        target.rulesButton = Utils.findRequiredViewAsType(source, R.id.rulesButton, "field 'rulesButton'", TextView.class);
        target.loginHolder = Utils.findRequiredViewAsType(source, R.id.loginHolder, "field 'loginHolder'", ScrollView.class);
    }

    @Override
    public void unbind() {
        LoginGetTelActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.cellNumberInput = null;
        target.loginButton = null;
        target.splashHolder = null;
        target.versionName = null;
        target.splashImage = null;
        target.rulesButton = null;
        target.loginHolder = null;
    }
}
