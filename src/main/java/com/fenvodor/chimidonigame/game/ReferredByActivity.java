/*
 * Lets the player enter, once, the referral code of whoever referred them and send it to the
 * server. onCreate reads the stored code from the "preference" store under "ll99" and either
 * leaves the form open or shows it read-only with a status line. updateReferredByInfo validates,
 * shows a progress dialog and posts the code asynchronously with OkHttp. The callback ends in
 * onSaveInfoSuccess, which saves the code and closes the screen, or in onSaveInfoFailed. Both
 * handlers post their view work through runOnUiThread because the callback arrives on a background
 * thread.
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

public class ReferredByActivity extends AppCompatActivity {
    private static final String TAG = "ReferredByActivity";
    /**
     * Stays null until the first valid submit, which is why onSaveInfoFailed checks it before
     * dismissing.
     */
    ProgressDialog progressDialog;

    private TextView refStatus;
    private EditText refText;
    private Button refSend;

    private SharedPreferences mSharedPreferences;
    private OkHttpClient webClient;

    private String wsServer = "ws://game.server.example:3000";
    /**
     * Drops a single trailing slash from the configured base so the appended
     * "/users/setmyreferral" path has exactly one separator.
     */
    private String httpServer = AppConfig.serverUrl.replaceAll("/$", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referred_by);

        mSharedPreferences = getSharedPreferences("preference", Context.MODE_PRIVATE);

        refStatus = (TextView) findViewById(R.id.ref_status);

        refSend = (Button) findViewById(R.id.ref_send);
        refSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateReferredByInfo();
            }
        });

        refText = (EditText) findViewById(R.id.ref_text);

        // If we already have a referredBy code stored
        String storedRefCode = mSharedPreferences.getString("ll99", " ");
        // Only the exact stored value "NOBODY" leaves the form editable with an empty field. Any
        // other value, including the " " default used when the key is absent, is shown locked,
        // with the send button removed and the status text visible.
        if (storedRefCode.equals("NOBODY")) {
            refText.setText("");
        } else {
            refText.setText(storedRefCode);
            refText.setEnabled(false);
            refSend.setVisibility(View.GONE);
            refStatus.setVisibility(View.VISIBLE);
        }
    }

    public void updateReferredByInfo() {
        Log.d(TAG, "updateReferredByInfo");
        if (!validate()) {
            // A code that is too short still shows the failure toast; the dialog is null here on a
            // first attempt.
            onSaveInfoFailed();
            return;
        }
        // Prevents duplicate submissions while the request runs; both result handlers re-enable
        // it.
        refSend.setEnabled(false);

        // show progress while the request is being sent
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("در حال ثبت...");
        progressDialog.show();

        // Sent exactly as typed, with no trimming, so spaces count toward the length that validate
        // checked.
        final String referredByCode = refText.getText().toString();
        webClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .add("referralcode", referredByCode)
                .build();

        // Authenticates with the token stored under "token", or with the literal "Not Found" when
        // none is saved.
        Request requestt = new Request.Builder()
                .url(httpServer + "/users/setmyreferral")
                .header("x-access-token", mSharedPreferences.getString("token","Not Found"))
                .post(formBody)
                .build();

        webClient.newCall(requestt).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called on an OkHttp worker thread for network errors and timeouts, so the toast
                // is posted to the UI thread.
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
                // Only the status code is used afterwards, so the body can be closed right away;
                // isSuccessful covers 2xx codes.
                response.close();
                if (!response.isSuccessful()) {
                    onSaveInfoFailed();
                    throw new IOException("Unexpected code " + response);
                } else {
                    // Passes the code captured before the request, not whatever the field holds
                    // now.
                    onSaveInfoSuccess(referredByCode);
                }
            }
        });
    }

    public void onSaveInfoSuccess(String referredByCode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // With a value other than "NOBODY" under "ll99", the next onCreate shows the locked form.
        editor.putString("ll99", referredByCode);
        editor.apply();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                refSend.setEnabled(true);
            }
        });
        // No success toast is shown here; RESULT_OK with no data intent is returned and the screen
        // closes with the slide-down transition.
        setResult(RESULT_OK, null);
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }

    public void onSaveInfoFailed() {
        // Reached from both the UI thread and the network thread, so all view changes go through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "به روز رسانی ناموفق بود", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                refSend.setEnabled(true);
            }
        });
    }

    public boolean validate() {
        boolean valid = true;

        String refCode = refText.getText().toString();

        // Requires at least 3 characters of any kind: "ab" is rejected and "abc" passes.
        if (refCode.isEmpty() || refCode.length() < 3) {
            refText.setError("کد معرف را درست وارد کنید");
            valid = false;
        } else {
            refText.setError(null);
        }

        return valid;
    }

    /**
     * Click handler that closes the screen with the same slide-down transition used after a save.
     */
    public void closeActivity(View view) {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }
}
