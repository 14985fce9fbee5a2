/*
 * Runs the home screen. It loads the player's profile from the server into SharedPreferences, then
 * shows the name, points, lives and winnings from there. While the screen is visible, it polls the
 * next-game endpoint every 15 seconds to switch between the start button and the next-game time
 * and prize, and to show a campaign link. Every request goes through OkHttp asynchronously, and
 * callbacks return to the main thread through runOnUiThread for any view change. showUserInfo
 * reads only from preferences, so the profile fetch writes preferences first and then calls it;
 * showUserInfo also restarts the poll, which onStop cancels.
 */
package com.fenvodor.chimidonigame.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fenvodor.chimidonigame.game.state.AppConfig;
import com.fenvodor.chimidonigame.game.ui.FirstTimeActivity;
import com.fenvodor.chimidonigame.game.ui.LeaderboardActivity;
import com.fenvodor.chimidonigame.game.ui.game.GameActivity;
import com.fenvodor.chimidonigame.game.ui.info.AboutActivity;
import com.fenvodor.chimidonigame.game.ui.points.PointsActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    static final String TAG = "MainActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult treats both alike and refetches
     * the profile on RESULT_OK.
     */
    private static final int REQUEST_NAME = 0;
    private static final int REQUEST_COINS = 1;

    // Global variables with application info
    private String appVersionName = "1.0.15";
    /**
     * Compared in checkForLatestVersion with the server's "version" value; only a strictly larger
     * server number shows the download dialog.
     */
    private int appVersionCode = 15;

    /**
     * Drops a single trailing slash so that paths such as "/users/me" can be appended without a
     * doubled slash; only one slash is removed, because the pattern is anchored to the end.
     */
    private String httpServer = AppConfig.serverUrl.replaceAll("/$", "");
    /**
     * Reassigned by each request method before it enqueues, so every call uses the client built
     * just before it rather than one shared instance.
     */
    private OkHttpClient webClient;
    private SharedPreferences mSharedPreferences;
    private Button btnabout, btnleaderboard, btnconnect, btnsetname, shareButton;
    private TextView nextGameTime, nextGamePrize, main_fullname, main_curr_points, main_curr_winnings,
            infosetname, campaignLink, life_number;
    private LinearLayout nextGameLayout, mainWinSponsorLayout, origLayout, mainPanelLayout;
    private ImageView life_image;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main looper and
     * runnableCode runs on the UI thread.
     */
    private Handler checkGameStatusHandler;
    /**
     * The campaign fields are written by the setNextGameInfo response callback and read by the
     * campaign link's click handler and addCampaignCoins; campaign_active "0" means no campaign.
     */
    String campaign_active = "0";
    String campaign_type = "";
    String campaign_name;
    String campaign_text = "";
    String campaign_link = "";
    String campaign_coins;

    /**
     * Self-rescheduling poll: each run only enqueues the next-game request, whose UI changes
     * happen later in its callback, then posts itself again after 15000 ms, so it loops until
     * removeCallbacks in onStop or showUserInfo.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            // Refresh the next game info on the main thread
            setNextGameInfo();
            // Repeat this the same runnable code block again another 15 seconds
            // 'this' is referencing the Runnable object
            checkGameStatusHandler.postDelayed(this, 15000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The private "preference" file is the single store for the token, the cached profile and
        // the flags read across this screen.
        mSharedPreferences = getSharedPreferences("preference", Context.MODE_PRIVATE);

        origLayout = (LinearLayout) findViewById(R.id.origLayout);
        mainPanelLayout = (LinearLayout) findViewById(R.id.main_panel);
        nextGameLayout = (LinearLayout) findViewById(R.id.nextGameLayout);
        mainWinSponsorLayout = (LinearLayout) findViewById(R.id.win_sponsor_layout);

        btnconnect = (Button) findViewById(R.id.btnconnect);
        btnsetname = (Button) findViewById(R.id.btnsetname);
        btnleaderboard = (Button) findViewById(R.id.main_leaderboard);
        btnabout = (Button) findViewById(R.id.main_about);
        shareButton = (Button) findViewById(R.id.btnMainShareForCoin);
        nextGameTime = (TextView) findViewById(R.id.nextGameTime);
        nextGamePrize = (TextView) findViewById(R.id.nextGamePrize);
        campaignLink = (TextView) findViewById(R.id.campaignLink);
        main_fullname = (TextView) findViewById(R.id.main_fullname);
        main_curr_points = (TextView) findViewById(R.id.main_curr_points);
        main_curr_winnings = (TextView) findViewById(R.id.main_curr_winnings);
        infosetname = (TextView) findViewById(R.id.infosetname);
        life_image = (ImageView) findViewById(R.id.main_life_image);
        life_number = (TextView) findViewById(R.id.main_life_number);


        // Opens the leaderboard with a slide-up enter animation, while stay_put keeps this screen
        // still underneath.
        btnleaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNewActivity = new Intent(getApplicationContext(), LeaderboardActivity.class);
                startActivity(intentNewActivity);
                overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
            }
        });

        btnabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNewActivity = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intentNewActivity);
                overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
            }
        });

        btnconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Adjust event is recorded on every tap of the start button, before the game
                // screen is launched.
                Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
                Intent intentNewActivity = new Intent(getApplicationContext(), GameActivity.class);
                startActivity(intentNewActivity);
                overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
            }
        });

        btnsetname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNewActivity = new Intent(getApplicationContext(), FirstTimeActivity.class);
                // Launched for result under REQUEST_NAME so that a RESULT_OK return triggers a
                // fresh profile fetch.
                startActivityForResult(intentNewActivity, REQUEST_NAME);
                overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
            }
        });

        campaignLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Campaigns of type "MSG" are text only, so a tap does nothing.
                if (campaign_type.equals("MSG")) return;

                // The coin request and the link opening are independent: with coins "5" and a
                // link, both happen; with coins "0", only the link opens. A link of zero or one
                // character is not opened.
                if (Integer.parseInt(campaign_coins) > 0) {
                    addCampaignCoins();
                }
                if (campaign_link.length() > 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaign_link));
                    startActivity(intent);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to two spaces when no username is stored; the username is embedded in
                // the share text as the player's referral code.
                String username = mSharedPreferences.getString("username", "  ");

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = "جدیداً یک بازی جالب دانلود کردم به اسم چی‌می‌دونی. هر روز ۱۲ سوال ازت می‌پرسه و اگر همه را درست جواب بدی آنی جایزه نقدی می‌بری. فکر کنم خیلی باهاش حال کنی. اگر بعد از ثبت نام کد کاربری من را توش بزنی هر دو سکه می‌گیریم. \n\nکد کاربری من اینه: "+ username +"\n\n" + "برای اطلاعات بیشتر و دانلود: \n" + "http://www.quizgame.example";

                share.putExtra(Intent.EXTRA_SUBJECT, "اپ جالب چی‌می‌دونی");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);

                // A chooser lets the user pick any app that handles ACTION_SEND with text/plain.
                startActivity(Intent.createChooser(share, "معرفی از طریق:"));
            }
        });

        // Must exist before onStart, and before the profile callback below, because showUserInfo
        // posts runnableCode to it.
        checkGameStatusHandler = new Handler();

        // Get user info from server and show it
        getUserInfoAndUpdateSharedP();

        Log.d(TAG, "Version Name: " + appVersionName);
        Log.d(TAG, "Version Code: " + Integer.toString(appVersionCode));

        // Check for new version
        checkForLatestVersion();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Renders cached preferences immediately, so the last known values show before the network
        // answers; it also restarts the poll that onStop removed.
        showUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops further polling while hidden; a next-game request already enqueued still completes
        // and updates the views.
        checkGameStatusHandler.removeCallbacks(runnableCode);
    }

    /**
     * Fetches /users/me with the stored token, sending "Not Found" when there is none. Unlike the
     * other clients in this class, this one retries on connection failure. A failed connection is
     * only logged.
     */
    private void getUserInfoAndUpdateSharedP() {
        webClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        Request request = new Request.Builder()
                .url(httpServer + "/users/me")
                .header("x-access-token", mSharedPreferences.getString("token", "Not Found"))
                .build();

        webClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "FAILURE ON CONNECT");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Error responses are expected to carry a JSON body with "code" and "message"; a
                // body that lacks them falls into the JSONException branch below.
                if (!response.isSuccessful()) {
                    String myResponse = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(myResponse);
                        String myCode = jsonObject.getString("code");
                        final String myMessage = jsonObject.getString("message");

                        // Code "-3" clears every preference, including the token, and
                        // finishAffinity then closes this task's activities.
                        if (myCode.equals("-3")) {
                            // USER BLOCKED
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "User BLOCKED", Toast.LENGTH_LONG).show();
                                }
                            });
                            // Erasing shared Preferences
                            SharedPreferences.Editor spEditor = mSharedPreferences.edit();
                            spEditor.clear();
                            spEditor.apply();

                            // Close the app
                            finishAffinity();
                        } else {
                            // Some errors from server
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Error from server: " + myMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (JSONException ex) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Error from server: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    // Every key below is read before the editor is opened, so a single missing key
                    // throws before anything is written and the cached profile stays unchanged.
                    String myResponse = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(myResponse);
                        String firstname = jsonObject.getString("firstname");
                        String lastname = jsonObject.getString("lastname");
                        String winnings = jsonObject.getString("winnings");
                        String uid = jsonObject.getString("uid");
                        String winningstotal = jsonObject.getString("winningstotal");
                        String shaba = jsonObject.getString("shaba");
                        String points = jsonObject.getString("points");
                        String pointstotal = jsonObject.getString("pointstotal");
                        String username = jsonObject.getString("username");
                        String referralcode = jsonObject.getString("referralcode");
                        String nameset = jsonObject.getString("nameset");

                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("firstname", firstname);
                        editor.putString("lastname", lastname);
                        editor.putString("uid", uid);
                        editor.putString("winnings", winnings);
                        editor.putString("winningstotal", winningstotal);
                        // The server's "NOSHABA" marker is stored as an empty string, and the
                        // value is kept under the key "NOSHABA" rather than "shaba".
                        if (shaba.equals("NOSHABA")) {
                            editor.putString("NOSHABA", "");
                        }else {
                            editor.putString("NOSHABA", shaba);
                        }
                        editor.putString("points", points);
                        editor.putString("pointstotal", pointstotal);
                        editor.putString("username", username);
                        // The referral code is stored under the key "ll99".
                        editor.putString("ll99", referralcode);
                        editor.putString("nameset", nameset);
                        editor.apply();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // apply updates the in-memory preferences at once, so showUserInfo
                                // reads the values just written even before they reach disk.
                                showUserInfo();
                            }
                        });
                    } catch (JSONException ex) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Json parsing error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * A "nameset" of "0" shows only the name-setup prompt. Any other value, including the default
     * "...", shows the full panel and starts polling.
     */
    private void showUserInfo() {
        String nameset = mSharedPreferences.getString("nameset", "...");
        if (nameset.equals("0")) {
            hideUserUIelements();
            infosetname.setVisibility(View.VISIBLE);
            btnsetname.setVisibility(View.VISIBLE);
        } else {
            showUserUIelements();
            infosetname.setVisibility(View.GONE);
            btnsetname.setVisibility(View.GONE);
            main_fullname.setText(mSharedPreferences.getString("firstname", "...") + " " + mSharedPreferences.getString("lastname", "..."));
            String points = mSharedPreferences.getString("points", "0");
            // Points are cached as a string, with a default of "0"; the parsed number drives the
            // lives count.
            int pointsInt = Integer.parseInt(points);
            main_curr_points.setText(toFarsiNum(points));

            if (pointsInt >= 45) {
                // Have a life + show red heart
                life_image.setImageResource(R.drawable.heart_red_30);
                // One life per 45 points, using integer division: 100 points gives 2 lives and a
                // red heart, while 44 points falls to the else branch and shows an outline heart
                // and 0.
                int numberlive = pointsInt/45;
                life_number.setText(toFarsiNum(Integer.toString(numberlive)));
            }else{
                life_image.setImageResource(R.drawable.heart_outline_32);
                life_number.setText(toFarsiNum("0"));
            }

            main_curr_winnings.setText(toFarsiNum(mSharedPreferences.getString("winnings", "...")));

            // Get next game status, keeping a single polling loop
            checkGameStatusHandler.removeCallbacks(runnableCode);
            checkGameStatusHandler.post(runnableCode);
        }
    }

    /**
     * Version check against /system/version. A non-success response is ignored silently, and the
     * response is closed on both paths.
     */
    private void checkForLatestVersion() {
        webClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(httpServer + "/system/version")
                .header("x-access-token", mSharedPreferences.getString("token", "Not Found"))
                .build();

        webClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String myResponse = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(myResponse);
                        int latestversion = Integer.parseInt(jsonObject.getString("version"));
                        Log.d(TAG, "Latest Version: " + Integer.toString(latestversion) + " My Version: " + Integer.toString(appVersionCode));

                        // For example, a server version of 16 against the code 15 shows the
                        // dialog; 15 or lower does nothing.
                        if (latestversion > appVersionCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadAlert("نسخه جدید چی‌می‌دونی برای دانلود موجود است.");
                                }
                            });
                        }
                    } catch (JSONException ex) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Json parsing error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                response.close();
            }
        });
    }

    /**
     * Posts the current campaign_name as "campaignid". After any response, successful or not, the
     * profile is refetched so the points shown reflect the server; a connection failure only shows
     * a toast.
     */
    private void addCampaignCoins() {
        webClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .add("campaignid", campaign_name)
                .build();

        Request request = new Request.Builder()
                .url(httpServer + "/users/addcampaigncoins")
                .header("x-access-token", mSharedPreferences.getString("token", "Not Found"))
                .post(formBody)
                .build();

        webClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "سکه اضافه شد", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                response.close();
                getUserInfoAndUpdateSharedP();
            }
        });
    }

    /**
     * Not cancelable, so the back key and outside taps do not dismiss it; only its two buttons
     * close it.
     */
    void downloadAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setIcon(R.drawable.compass);
        builder.setTitle("نسخه جدید");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("دریافت نسخه جدید", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                output("در حال باز کردن سایت...");
                String url = "http://www.quizgame.example/#dl_box";
                // Opens the download page in whatever app handles ACTION_VIEW for the URL, then
                // closes the dialog.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                startActivity(intent);
                dialog.cancel();
            }
        });
        builder.setNeutralButton("لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        Log.d(TAG, "Showing alert dialog: " + message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs at most once successfully. It returns early when preference key "0" already holds "0",
     * and it writes that value only after the server accepts the request. Failures leave the key
     * unset so a later call retries.
     */
    private void updatePurchases() {
        if (mSharedPreferences.getString("0", "...").equals("0")) return;

        webClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        RequestBody formBody = new FormBody.Builder()
                .add("shaba", "0")
                .build();

        Request request = new Request.Builder()
                .url(httpServer + "/users/updatemyshaba")
                .header("x-access-token", mSharedPreferences.getString("token", "Not Found"))
                .post(formBody)
                .build();

        webClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.showToast(getApplicationContext(), "مشکل ارتباط با سرور", "#ff8080");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppConfig.showToast(getApplicationContext(), "مشکل در اضافه کردن سکه", "#ff8080");
                        }
                    });

                    // Reached only after the failure toast has been posted, so the user is told
                    // before the exception leaves the callback.
                    throw new IOException("Unexpected code " + response);
                } else {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("0", "0");
                    editor.apply();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppConfig.showToast(getApplicationContext(), "سکه‌های شما اضافه شد", "#ffffff");
                        }
                    });
                }
            }
        });
    }

    /**
     * Both request codes lead to the same profile refetch; any result other than RESULT_OK changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NAME
        if (requestCode == REQUEST_NAME) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "Back from UserInfo. RESULT_OK");
                // Get user info from server and show it
                getUserInfoAndUpdateSharedP();
            }
        }

        if (requestCode == REQUEST_COINS) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "Back from Points. RESULT_OK");
                // Get user info from server and show it
                getUserInfoAndUpdateSharedP();
            }
        }
    }

    /**
     * Walks the string and replaces each digit by the table entry at its offset from '0'. For
     * example, "45" becomes the entries at indexes 4 and 5. Non-digit characters, such as the
     * separator in "12:30", are copied unchanged.
     */
    private String toFarsiNum(String x) {
        char[] farsiNumbers = new char[]{'\u0660', '\u0661', '\u0662', '\u0663', '\u06f4', '\u06f5', '\u06f6', '\u0667', '\u0668', '\u0669'};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < x.length(); i++) {
            if (Character.isDigit(x.charAt(i))) {
                sb.append(farsiNumbers[x.charAt(i) - '0']);
            } else {
                sb.append(x.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Polls /system/next game state. Four game fields and six campaign fields are required; any
     * missing key goes to the JSONException toast, which then repeats on every 15-second poll
     * while the response stays malformed.
     */
    private void setNextGameInfo() {
        webClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(httpServer + "/system/nextgame")
                .header("x-access-token", mSharedPreferences.getString("token", "Not Found"))
                .build();

        webClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                String myResponse = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(myResponse);
                    final String inprogress = jsonObject.getString("inprogress");
                    final String nextgameday = jsonObject.getString("nextgameday");
                    final String nextgamehour = jsonObject.getString("nextgamehour");
                    final String nextgameprize = jsonObject.getString("nextgameprize");

                    // The campaign fields are assigned here, on the callback thread, before the UI
                    // update is posted; the click handler reads whatever the latest response
                    // stored.
                    campaign_active = jsonObject.getString("campaign_active");
                    campaign_type = jsonObject.getString("campaign_type");
                    campaign_name = jsonObject.getString("campaign_name");
                    campaign_text = jsonObject.getString("campaign_text");
                    campaign_link = jsonObject.getString("campaign_link");
                    campaign_coins = jsonObject.getString("campaign_coins");

                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    // The in-progress flag is cached under the key "shaba".
                    editor.putString("shaba", inprogress);
                    editor.apply();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // inprogress, nextgameday, nextgamehour, nextgameprize
                            if (inprogress.equals("1")) {
                                // Game in progress
                                nextGameTime.setVisibility(View.GONE);
                                nextGamePrize.setVisibility(View.GONE);
                                // Show start button
                                btnconnect.setVisibility(View.VISIBLE);
                            } else {
                                // Game is not in progress
                                nextGameTime.setText("بازی بعدی: " + nextgameday + " " + nextgamehour);
                                nextGameTime.setVisibility(View.VISIBLE);
                                // Only the prize amount goes through toFarsiNum; the day and hour
                                // are shown exactly as the server sends them.
                                nextGamePrize.setText(" جایزه: " + toFarsiNum(nextgameprize) + " تومان");
                                nextGamePrize.setVisibility(View.VISIBLE);
                                // Hide start button
                                btnconnect.setVisibility(View.GONE);
                            }

                            // Campaign text is white for "MSG" campaigns, which the click handler
                            // ignores, and yellow for the tappable ones.
                            if (campaign_active.equals("1")) {
                                // Campaign is active. Show the link if preset
                                if (campaign_type.equals("MSG")) {
                                    campaignLink.setTextColor(Color.WHITE);
                                } else {
                                    campaignLink.setTextColor(Color.YELLOW);
                                }
                                campaignLink.setText(campaign_text);
                                campaignLink.setVisibility(View.VISIBLE);

                            } else {
                                // There is no campaign
                                campaignLink.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (JSONException ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Json parsing error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Safe to call from any thread, because the toast is always posted to the UI thread.
     */
    private void output(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Also hides the start button. showUserUIelements does not bring it back; the next poll
     * response decides its visibility.
     */
    public void hideUserUIelements() {
        mainPanelLayout.setVisibility(View.GONE);
        nextGameLayout.setVisibility(View.GONE);
        btnconnect.setVisibility(View.GONE);
        mainWinSponsorLayout.setVisibility(View.GONE);
    }

    public void showUserUIelements() {
        mainPanelLayout.setVisibility(View.VISIBLE);
        nextGameLayout.setVisibility(View.VISIBLE);
        mainWinSponsorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View so that it matches the signature of a layout onClick handler; it uses
     * REQUEST_NAME, so a RESULT_OK return refetches the profile.
     */
    public void gotoUserInfoActivity(View view) {
        Intent intentNewActivity = new Intent(getApplicationContext(), UserInfoActivity.class);
        startActivityForResult(intentNewActivity, REQUEST_NAME);
        overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
    }

    public void gotoPointsActivity(View view) {
        Intent intentNewActivity = new Intent(getApplicationContext(), PointsActivity.class);
        // Points and prize share REQUEST_COINS, so a RESULT_OK from either refetches the profile.
        startActivityForResult(intentNewActivity, REQUEST_COINS);
        overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
    }

    public void gotoPrizeActivity(View view) {
        Intent intentNewActivity = new Intent(getApplicationContext(), PrizeActivity.class);
        startActivityForResult(intentNewActivity, REQUEST_COINS);
        overridePendingTransition(R.anim.push_up_in, R.anim.stay_put);
    }

    /**
     * Computes 1 − e^(−t/amplitude)·cos(frequency·t). It starts at 0 for t = 0 and oscillates
     * around 1 with a decaying swing. With amplitude 1 and frequency 10 at t = 1: e^−1 ≈ 0.368 and
     * cos(10) ≈ −0.839, so the result is about 1.309, an overshoot past 1.
     */
    private class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    /**
     * Finishes with a slide-down exit while the screen beneath stays put.
     */
    public void closeActivity(View view) {
        MainActivity.this.finish();
        overridePendingTransition(R.anim.stay_put, R.anim.push_down_out);
    }
}
