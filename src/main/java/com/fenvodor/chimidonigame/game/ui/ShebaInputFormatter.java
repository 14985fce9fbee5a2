/*
 * A TextWatcher on PrizeActivity's shebaInput that strips dashes on each edit and rebuilds the
 * text with a dash at each threshold digit count. It then writes the text back with setText and
 * moves the cursor. The ignoreChange flag swallows the onTextChanged call that this setText
 * triggers. The cursor position comes from the edit's start, before and count values, with
 * fallbacks when it lands outside the text.
 */
package com.fenvodor.chimidonigame.game.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

// Inserts dashes into the sheba number while it is typed
class ShebaInputFormatter implements TextWatcher {

    final PrizeActivity activity;
    // digit counts after which a dash is inserted
    private int[] thresholds;
    /**
     * True between a reformatting setText and the echo it triggers, then reset by that echo.
     */
    private boolean ignoreChange;


    ShebaInputFormatter(PrizeActivity activity) {
        this.activity = activity;
        // Dashes go after 2, 6, 10, ... digits, so "1234567" becomes "12-3456-7"; the trailing 100
        // keeps thresholds[dashCount] in range after the last real group.
        thresholds = new int[]{2, 6, 10, 14, 18, 22, 100};
        ignoreChange = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The echo of this watcher's own setText lands here and is swallowed, which stops endless
        // reformatting.
        if (ignoreChange) {
            ignoreChange = false;
            return;
        }


        activity.logger.log("onTextChanged", "start", start, "before", before, "count", count, "onTrim", ignoreChange);

        try {
            int len = activity.shebaInput.length();
            // Under two characters there is no dash to place.
            if (len < thresholds[0]) {
                ignoreChange = false;
                return;
            } else {
                ignoreChange = true;
            }

            int textLen = len - 1;
            // True when the edit started at the last character; for example, typing "3" after "12"
            // gives start 2 and length 3.
            boolean addedOnEnd = start == textLen;
            int newPosCorrection = addedOnEnd ? 1 : 0;

            String value = activity.shebaInput.getText().toString();
            value = value.replaceAll("-", "");

            // Anything other than digits after stripping dashes is left as typed, and no echo is
            // expected.
            if (!Pattern.matches("\\d*", value)) {
                ignoreChange = false;
                return;
            }


            StringBuilder mString = new StringBuilder();

            char[] chars = value.toCharArray();
            int ind = 0;
            int dashCount = 0;
            boolean newAdded = false;
            for (char c : chars) {
                // Trace for "123": '1' and '2' are appended, then at ind 2 the threshold is met,
                // so a dash goes before '3', giving "12-3".
                if (ind == thresholds[dashCount]) {
                    mString.append("-");
                    if (!addedOnEnd) {
                        // Position of this dash in the formatted text: each earlier dash shifts it
                        // by one, e.g. the second dash (dashCount 1) sits at 6 + 1 = 7.
                        int thresh = thresholds[dashCount] + dashCount;
                        // A one-character removal right at a dash position also drops the digit
                        // before the dash and moves the cursor back one.
                        if (before == 1) {
                            if (start == thresh) {
                                mString.deleteCharAt(start - 1);
                                newPosCorrection--;
                            }
                        } else {
                            // An insert at, or one before, a dash position pushes the cursor past
                            // the dashes.
                            if (start == thresh) {
                                newPosCorrection += dashCount + 1;
                            } else if (start == thresh - 1) {
                                newPosCorrection++;
                            }
                        }
                    }
                    newAdded = true;
                    dashCount++;
                }
                mString.append(c);
                ind++;
            }

            // newAdded is set whenever any dash is written, not only a new one, so this adds one
            // whenever the text has more than two digits.
            if (newAdded) {
                newPosCorrection++;
            }

            // A pure deletion moves the cursor back one.
            if (count == 0) {
                newPosCorrection--;
            }

            value = mString.toString();

            activity.shebaInput.setText(value);
            try {
                if (start == 0 && before == 0) {
                    // An edit starting at 0 with nothing removed, such as pasting into an empty
                    // field, puts the cursor at the end.
                    activity.shebaInput.setSelection(value.length());
                } else {
                    // Continuing the "123" trace: the correction is 1 for typing at the end plus 1
                    // for the dash, so the cursor goes to 2 + 2 = 4, the end of "12-3".
                    activity.shebaInput.setSelection(start + newPosCorrection);
                }
            } catch (Exception e) {
                // If that position is outside the text, setSelection throws, so the cursor is
                // tried at start + 1 and then at textLen.
                try {
                    activity.logger.log("onTextChanged", "setSelection.error", e.getMessage());
                    activity.shebaInput.setSelection(start + 1);
                } catch (Exception e1) {
                    try {
                        activity.shebaInput.setSelection(textLen);
                        activity.logger.log("onTextChanged", "setSelection.error", e1.getMessage());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        activity.logger.log("onTextChanged", "error", e2.getMessage());
                    }
                }
            }


        } catch (Exception e3) {
            e3.printStackTrace();
            activity.logger.log("onTextChanged", "error", e3.getMessage());
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }
}
