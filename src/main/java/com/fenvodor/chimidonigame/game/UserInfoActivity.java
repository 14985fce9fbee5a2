/*
 * Shows the player's stored username and lets them edit and submit their first and last names.
 * onCreate fills the fields from the "preference" store, and the send button runs updateUserInfo.
 * updateUserInfo validates both names, shows a progress dialog and posts them with OkHttp. The
 * asynchronous callback leads to onSaveInfoSuccess, which saves both names and closes the screen,
 * or to onSaveInfoFailed, and both post their view work to the UI thread. goToExitActivity opens
 * ExitActivity on top of this screen.
 */
package com.fenvodor.chimidonigame.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.fenvodor.chimidonigame.game.ui.ExitActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserInfoActivity extends AppCompatActivity {
    private static final String TAG = "UserInfoActivity";
    /**
     * Stays null until the first valid submit; onSaveInfoFailed checks it because a failed
     * validation reaches that method first.
     */
    ProgressDialog progressDialog;

    private EditText userinfoFirstname;
    private EditText userinfoLastname;
    private TextView userIdCode;
    private Button btnUserinfosend;

    private SharedPreferences mSharedPreferences;
    private OkHttpClient webClient;

    private String wsServer = "ws://game.server.example:3000";
    /**
     * Strips one trailing slash from the configured base before "/users/updateme" is appended.
     */
    private String httpServer = AppConfig.serverUrl.replaceAll("/$", "");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_user_info);

        userinfoFirstname = (EditText) findViewById(R.id.userinfo_firstname);
        userinfoLastname = (EditText) findViewById(R.id.userinfo_lastname);
        btnUserinfosend = (Button) findViewById(R.id.btnuserinfo_send);
        userIdCode = (TextView) findViewById(R.id.user_idcode);

        mSharedPreferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
        // Missing names default to two spaces, which have length 2 and so pass validate if
        // submitted unchanged.
        userinfoFirstname.setText(mSharedPreferences.getString("firstname", "  "));
        userinfoLastname.setText(mSharedPreferences.getString("lastname", "  "));

        btnUserinfosend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfo();
            }
        });
        // The username is only displayed here; it is never edited or sent.
        userIdCode.setText(mSharedPreferences.getString("username", "  "));
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same slide-down exit animation as closeActivity.
        super.onBackPressed();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }

    public void updateUserInfo() {
        Log.d(TAG, "updateUserInfo");
        // Invalid names show the failure toast and re-enable the button without any request.
        if (!validate()) {
            onSaveInfoFailed();
            return;
        }
        // Blocks repeat taps until a result handler re-enables the button.
        btnUserinfosend.setEnabled(false);

        // show progress while the request is being sent
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("در حال ثبت...");
        progressDialog.show();

        // Both names are captured before the request so that the success handler stores exactly
        // what was sent.
        final String firstname = userinfoFirstname.getText().toString();
        final String lastname = userinfoLastname.getText().toString();
        // A new client per submit, with 10 s connect and write timeouts and a 30 s read timeout.
        webClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .add("firstname", firstname)
                .add("lastname", lastname)
                .build();

        // Uses the token stored under "token", or the literal "Not Found" when none exists.
        Request requestt = new Request.Builder()
                .url(httpServer + "/users/updateme")
                .header("x-access-token", mSharedPreferences.getString("token","Not Found"))
                .post(formBody)
                .build();

        webClient.newCall(requestt).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on a worker thread for connection failures and timeouts, hence the posted
                // toast.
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
                // Only the status code is checked afterwards, so closing the body here loses
                // nothing.
                response.close();
                if (!response.isSuccessful()) {
                    onSaveInfoFailed();
                    throw new IOException("Unexpected code " + response);
                } else {
                    onSaveInfoSuccess(firstname, lastname);
                }
            }
        });
    }

    public void onSaveInfoSuccess(String firstname, String lastname) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Both names are written in one editor and committed together by apply.
        editor.putString("firstname", firstname);
        editor.putString("lastname", lastname);
        editor.apply();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                btnUserinfosend.setEnabled(true);
            }
        });
        // RESULT_OK with no data intent signals the caller that the names were saved.
        setResult(RESULT_OK, null);
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }

    public void onSaveInfoFailed() {
        // Called from both the UI thread and the network thread, so all view work is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "به روز رسانی ناموفق بود", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                btnUserinfosend.setEnabled(true);
            }
        });
    }

    public boolean validate() {
        boolean valid = true;

        String firstname = userinfoFirstname.getText().toString();
        String lastname = userinfoLastname.getText().toString();

        // Each name needs at least 2 characters, spaces included: "A" fails and "Al" passes. Both
        // fields are always checked, so each can show its own error in one pass.
        if (firstname.isEmpty() || firstname.length() < 2) {
            userinfoFirstname.setError("حداقل ۲ حرف قابل رویت");
            valid = false;
        } else {
            userinfoFirstname.setError(null);
        }

        if (lastname.isEmpty() || lastname.length() < 2) {
            userinfoLastname.setError("حداقل ۲ حرف قابل رویت");
            valid = false;
        } else {
            userinfoLastname.setError(null);
        }

        return valid;
    }

    /**
     * Starts ExitActivity without finishing this screen, so this screen stays on the back stack;
     * the transition slides the new screen up.
     */
    public void goToExitActivity(View view) {
        Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
    }

    /**
     * Click handler that closes the screen with the slide-down transition.
     */
    public void closeActivity(View view) {
        finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }
}
