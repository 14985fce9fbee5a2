package com.fenvodor.chimidonigame.game.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that reports when the user closes the keyboard with the back key, so the screen can
 * collapse the input that was opened for typing.
 */
public class FenvodorEditText extends AppCompatEditText {
    /**
     * When null, the back key is not reported.
     */
    private DismissListener dismissListener;

    public FenvodorEditText(Context context) {
        super(context);
    }

    public FenvodorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FenvodorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The back key reaches the view before the keyboard handles it, so the listener runs as the
     * keyboard goes away.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key's release counts, so the listener runs once per press, not for both down
        // and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && dismissListener != null) {
            dismissListener.onDismiss();
        }
        // The event is still passed on, so the keyboard closes as usual.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
