/*
 * Shows the player's current and total winnings from shared preferences and lets them submit a
 * shaba number to the server. onCreate fills the views from the "preference" store, and the button
 * runs updateShabaInfo. updateShabaInfo checks the field with validate, shows a progress dialog
 * and posts the value asynchronously with OkHttp. The callback then calls onSaveInfoSuccess, which
 * stores the value and closes the screen, or onSaveInfoFailed, which re-enables the button. Both
 * handlers post their view work to the UI thread because OkHttp delivers the callback on a
 * background thread, and they share the progressDialog field with the request method.
 */
package com.fenvodor.chimidonigame.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvodor.chimidonigame.game.state.AppConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PrizeActivity extends AppCompatActivity {
    private static final String TAG = "PrizeActivity";
    /**
     * Stays null until the first valid submit; onSaveInfoFailed checks for null because a failed
     * validation calls it before any dialog exists.
     */
    ProgressDialog progressDialog;

    private TextView currentUserWinnings;
    private TextView totalUserWinnings;
    private EditText userShabaInfo;
    private Button btnShabaInfoSend;

    private SharedPreferences mSharedPreferences;
    private OkHttpClient webClient;

    private String wsServer = "ws://game.server.example:3000";
    /**
     * The "$" anchor removes only one trailing slash, so appending "/users/..." below does not
     * produce a double slash when the configured base ends in "/".
     */
    private String httpServer = AppConfig.serverUrl.replaceAll("/$", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_prize);

        mSharedPreferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
        currentUserWinnings = (TextView) findViewById(R.id.prizesUserCash);
        totalUserWinnings = (TextView) findViewById(R.id.prizesUserTotal);
        // Stored amounts default to "..." when missing; toFarsiNum converts only digit characters,
        // so the placeholder passes through unchanged before the currency suffix is added.
        currentUserWinnings.setText(toFarsiNum(mSharedPreferences.getString("winnings", "...")) + " تومان");
        totalUserWinnings.setText(toFarsiNum(mSharedPreferences.getString("winningstotal", "...")) + " تومان");

        userShabaInfo = (EditText) findViewById(R.id.input_shaba);
        // Prefills the last saved shaba; the key "NOSHABA" holds the number itself, and the empty
        // default leaves the field blank.
        userShabaInfo.setText(mSharedPreferences.getString("NOSHABA", ""));
        btnShabaInfoSend = (Button) findViewById(R.id.btn_shaba_update);
        btnShabaInfoSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateShabaInfo();
            }
        });
    }

    public void updateShabaInfo() {
        Log.d(TAG, "updateUserInfo");
        // An invalid entry still shows the failure toast through onSaveInfoFailed; on a first
        // attempt progressDialog is still null here, hence its null check.
        if (!validate()) {
            onSaveInfoFailed();
            return;
        }
        // Blocks a second request while one is in flight; both result handlers turn the button
        // back on.
        btnShabaInfoSend.setEnabled(false);

        // show progress while the request is being sent
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("در حال ثبت...");
        progressDialog.show();

        final String givenShabaNumber = userShabaInfo.getText().toString();
        // An empty entry is sent to the server as the literal "NOSHABA", while the success handler
        // stores givenShabaNumber, so the preference keeps the blank entry rather than the
        // placeholder.
        final String shabaNumber = givenShabaNumber.isEmpty() ? "NOSHABA" : givenShabaNumber;
        // A fresh client is built on every submit, with 10 s connect and write timeouts and a 30 s
        // read timeout.
        webClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .add("shaba", shabaNumber)
                .build();

        // The token saved under "token" goes in the x-access-token header; when none is stored,
        // the literal "Not Found" is sent instead.
        Request requestt = new Request.Builder()
                .url(httpServer + "/users/updatemyshaba")
                .header("x-access-token", mSharedPreferences.getString("token","Not Found"))
                .post(formBody)
                .build();

        webClient.newCall(requestt).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp worker thread for connection errors and timeouts, so the extra
                // toast is posted through runOnUiThread just as onSaveInfoFailed does.
                e.printStackTrace();
                onSaveInfoFailed();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the body first is fine because only the status code is read afterwards;
                // isSuccessful means a 2xx code.
                response.close();
                if (!response.isSuccessful()) {
                    onSaveInfoFailed();
                    // The failure UI has already been queued by the time this exception ends the
                    // callback.
                    throw new IOException("Unexpected code " + response);
                } else {
                    onSaveInfoSuccess(givenShabaNumber);
                }
            }
        });
    }

    public void onSaveInfoSuccess(String shabaNumber) {
        // Saves the raw entered text, which may be empty, under "NOSHABA"; apply writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("NOSHABA", shabaNumber);
        editor.apply();
        // The dialog and button are touched through runOnUiThread because this method is called
        // from the network callback thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                btnShabaInfoSend.setEnabled(true);
                Toast.makeText(getApplicationContext(), "\u0634\u0628\u0627\u06cc \u0634\u0645\u0627 \u062b\u0628\u062a \u0634\u062f", Toast.LENGTH_SHORT).show();
            }
        });
        // RESULT_OK with no data intent tells the launching screen the save went through, then the
        // screen closes with the slide-down transition.
        setResult(RESULT_OK, null);
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }

    public void onSaveInfoFailed() {
        // Called both from the UI thread (after validation) and from the network thread, so all
        // view work is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "به روز رسانی ناموفق بود", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                btnShabaInfoSend.setEnabled(true);
            }
        });
    }

    public boolean validate() {
        boolean valid = true;

        String shaba = userShabaInfo.getText().toString();

        // an empty shaba is allowed, otherwise it must have 24 characters
        if ((!shaba.isEmpty()) && (shaba.length() != 24)) {
            // Only the length is checked, not the characters, so any 24-character text passes,
            // while 23 or 25 characters fail; the else branch clears an earlier error.
            userShabaInfo.setError("شماره شبا باید ۲۴ عدد باشد");
            valid = false;
        } else {
            userShabaInfo.setError(null);
        }

        return valid;
    }

    private String toFarsiNum(String number) {
        char[] farsiNumbers = new char[]{
                '\u0660', '\u0661', '\u0662', '\u0663', '\u06f4', '\u06f5', '\u06f6', '\u0667', '\u0668', '\u0669'
        };
        StringBuilder stringBuilder = new StringBuilder();

        for(int i=0; i<number.length(); i++) {
            if (Character.isDigit(number.charAt(i))) {
                // Each digit c is replaced by farsiNumbers[c - '0'], so '7' picks index 7; any
                // other character, such as a separator or the "..." placeholder, is copied as-is.
                stringBuilder.append(farsiNumbers[number.charAt(i) - '0']);
            } else {
                stringBuilder.append(number.charAt(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Takes a View so it can serve as a click handler; it finishes with the same slide-down
     * transition as a successful save.
     */
    public void closeActivity(View view) {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }
}
