package com.fenvodor.chimidonigame.game.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page the way a user sees it: its visible text, a click on a labelled button, a press of
 * every button it shows.
 */
public final class InfoPages {
    private InfoPages() {
    }

    public static String shownText(Activity a) {
        StringBuilder out = new StringBuilder();
        // Buttons and EditTexts count too, since they extend TextView.
        for (View v : shownViews(a)) if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        return out.toString();
    }

    /** Presses every button a shows; an android:onClick that a's class lacks throws. */
    public static void clickEveryButton(Activity a) {
        // The list is built before any press. isShown is asked again so buttons hidden by an
        // earlier press are skipped.
        for (View v : shownViews(a)) if (v instanceof Button && v.isShown()) v.performClick();
    }

    public static void clickText(Activity a, String label) {
        for (View v : shownViews(a))
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        // The first match, parents before children, is clicked. No match fails the test.
        throw new AssertionError("no view reads " + label);
    }

    /** The views a shows, each parent before its children. */
    private static List<View> shownViews(Activity a) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<View> out) {
        // A hidden view leaves out its whole subtree.
        if (!v.isShown()) return;
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
