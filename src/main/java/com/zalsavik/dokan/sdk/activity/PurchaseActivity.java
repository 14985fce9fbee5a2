/*
 * Hosts the payment flow in a WebView inside a layout built in code. A normal launch chains
 * Dokan.getMerchant, MerchantCallback and PurchaseUrlLoader, which loads the payment page and
 * attaches the JavaScript bridges. A launch through a deep link instead parses the result from the
 * link, reports it to the static callback and finishes at once. The page can ask for a contact
 * through PurchaseBridge: pickContact, the permission result and onActivityResult share request
 * code 10001 and end by passing the phone and name back into the page's JavaScript. Back presses
 * walk the WebView history before cancelling.
 */
package com.zalsavik.dokan.sdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dokan.sdk.payment.model.result.PaymentResult;
import com.zalsavik.dokan.sdk.network.ImageLoader;
import com.zalsavik.dokan.sdk.network.NetworkUtil;
import com.zalsavik.dokan.sdk.callback.PurchaseCallback;
import com.zalsavik.dokan.sdk.core.Dokan;
import com.zalsavik.dokan.sdk.exception.TokenNotFoundException;
import com.zalsavik.dokan.sdk.helper.UiHelper;

/**
 * PurchaseActivity class
 * <p>
 * Activity responsible for displaying the webView with url of payment
 * and passing data to DokanBridge to communicate with javascript
 * </p>
 */
public class PurchaseActivity extends Activity {


    /**
     * Callback to pass result to outside of SDK module
     */
    public static PurchaseCallback callback;
    /**
     * deep link scheme passed by initializer
     */
    private static String deepLinkScheme;
    /**
     * Final pointer of this instance
     */
    final PurchaseActivity self = this;
    /**
     * Read-only display of the current page address; PurchaseUrlLoader and PurchaseWebViewClient
     * replace its text with a colored copy of the URL.
     */
    EditText urlField;
    /**
     * Top header layout
     */
    LinearLayout headerBar;
    /**
     * WebView instance
     */
    WebView webView;
    /**
     * Root layout
     */
    private LinearLayout rootLayout;

    /**
     * Sets callback to retrieve result
     *
     * @param instance callbackInstance
     */
    public static void setCallback(PurchaseCallback instance) {
        // Static, so the value set before launch stays reachable from handleDeepLink, onKeyDown
        // and the PurchaseBridge that PurchaseUrlLoader creates.
        callback = instance;
    }

    /**
     * Sets deep link scheme to handle results
     *
     * @param scheme custom scheme of app
     */
    public static void setDeepLinkScheme(String scheme) {
        deepLinkScheme = scheme;
    }

    /**
     * Parse result parameters from URL
     * <p>
     * PLEASE NOTE that this function will not be accessible by other
     * parts of this app.
     * </p>
     *
     * @param data URL string
     * @return PaymentResult object
     */
    private PaymentResult parseParams(String data) {
        // Splits on '&' and then '=', so "token=abc&status=2&error=false" gives token "abc",
        // status 2 and error false. Pairs with no value such as "token=" are skipped, and "a=b=c"
        // keeps only "b". If anything throws, the outer catch returns whatever has been filled in
        // so far.
        PaymentResult paymentResult = new PaymentResult();
        try {
            String[] params = data.split("&");
            for (String param : params) {
                String[] item = param.split("=");
                if (item.length > 1) {
                    String key = item[0];
                    String value = item[1];
                    switch (key) {
                        case "token":
                            paymentResult.setToken(value);
                            break;
                        case "status":
                            int status;
                            try {
                                status = Integer.parseInt(value);
                            } catch (Exception e) {
                                // A status that is not a whole number, such as "ok", is stored as
                                // -1 instead of failing the parse.
                                status = -1;
                            }
                            paymentResult.setStatus(status);
                            break;
                        case "error":
                            // Only the exact text "true" sets the error flag; "TRUE" or "1" count
                            // as false.
                            paymentResult.setError(value.equals("true"));
                            break;
                        default:
                            System.out.println("****** getParameters: Unknown key is found: key<" + key + ">");
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return paymentResult;
    }

    /**
     * Builds layout programmatically: a header bar holding the URL field
     * and the logo, above the WebView
     */
    private void buildLayout() {
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParam);
        // The activity never calls setContentView, so this root becomes the whole content area.
        addContentView(rootLayout, rootParam);


        /**
         * Header layout
         */
        headerBar = new LinearLayout(this);
        headerBar.setBackgroundColor(Color.parseColor("#4a820c"));
        headerBar.setOrientation(LinearLayout.HORIZONTAL);
        headerBar.setPadding(UiHelper.dpToPx(this, 12.0F), UiHelper.dpToPx(this, 10.0F), UiHelper.dpToPx(this, 12.0F), UiHelper.dpToPx(this, 10.0F));
        // Hidden at first; PurchaseWebViewClient shows it only for some addresses, and onKeyDown
        // hides it again on back navigation.
        headerBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerBar.setLayoutParams(headerParam);

        /**
         * URL layout
         */
        LinearLayout urlLayout = new LinearLayout(this);
        urlLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        urlLayout.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the URL box take whatever width the logo leaves in the
        // header.
        LinearLayout.LayoutParams urlLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        urlLayoutParam.rightMargin = UiHelper.dpToPx(this, 12.0F);
        urlLayoutParam.weight = 1;
        urlLayout.setLayoutParams(urlLayoutParam);

        /**
         * URL lock icon
         */
        ImageView lockImg = new ImageView(this);
        lockImg.setAdjustViewBounds(true);
        new ImageLoader(lockImg).execute("https://sdk-host.example/images/android/lockp.png");
        LinearLayout.LayoutParams lockImgParam = new LinearLayout.LayoutParams(UiHelper.dpToPx(this, 15.0F), UiHelper.dpToPx(this, 15.0F));
        lockImgParam.leftMargin = UiHelper.dpToPx(this, 5.0F);
        lockImgParam.rightMargin = UiHelper.dpToPx(this, 5.0F);
        lockImg.setLayoutParams(lockImgParam);
        urlLayout.addView(lockImg);

        /**
         * URL field
         */
        urlField = new EditText(this);
        urlField.setBackgroundColor(Color.TRANSPARENT);
        // Not focusable, so the user cannot edit the address; it only shows the URL.
        urlField.setFocusable(false);
        urlField.setTypeface(Typeface.SANS_SERIF);
        urlField.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
        urlField.setLines(1);
        // Placeholder text until PurchaseUrlLoader sets the real page URL.
        urlField.setText("https://bpm.shaparak.ir/pgwchannel/mpayment.mellat");
        urlField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams urlFieldParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        urlFieldParam.weight = 1;
        urlField.setLayoutParams(urlFieldParam);
        urlLayout.addView(urlField);

        this.headerBar.addView(urlLayout);


        /**
         * Logo layout
         */
        RelativeLayout logoLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        logoLayout.setLayoutParams(rlParams);

        ImageView logoImg = new ImageView(this);
        logoImg.setAdjustViewBounds(true);
        LinearLayout.LayoutParams logoImgParam = new LinearLayout.LayoutParams(UiHelper.dpToPx(this, 40.0F), UiHelper.dpToPx(this, 40.0F));
        logoImg.setLayoutParams(logoImgParam);
        new ImageLoader(logoImg).execute("https://sdk-host.example/images/android/logop.png");

        logoLayout.addView(logoImg);

        this.headerBar.addView(logoLayout);

        this.rootLayout.addView(this.headerBar);

        /**
         * WebView
         */
        webView = new WebView(this);
        // Zero height with weight 1 lets the WebView fill everything below the header, whether the
        // header is visible or gone.
        LinearLayout.LayoutParams webViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        webViewParam.weight = 1;
        webView.setLayoutParams(webViewParam);
        this.rootLayout.addView(webView);
    }

    /**
     * Handles redirection of deep link
     *
     * @return true if the activity was opened with deep link data
     * false if the intent carries no data
     */
    private boolean handleDeepLink() {
        Uri deepLink;
        /**
         * Getting data from intent
         */
        Intent intent = getIntent();
        // A launch with no data is a normal start, so onCreate goes on to build the page.
        deepLink = intent.getData();
        if (deepLink == null) {
            return false;
        }
        String data = deepLink.toString();
        data = data.replace(deepLinkScheme + "://", "");
        System.out.println("****** handleDeepLink: data<" + data + ">");
        PaymentResult paymentResult = parseParams(data);
        if (this.callback == null) {
            // The app's process was restarted during the payment, so no one is left to tell
        } else if (paymentResult.isError()) {
            // The error flag takes priority: when it is set, any token and status in the link are
            // ignored and the callback sees a cancel.
            this.callback.onCancel();
        } else {
            this.callback.onComplete(paymentResult.getToken(), paymentResult.getStatus());
        }
        return true;
    }

    /**
     * Opens contact picker intent
     */
    private void openContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // Request code 10001 must match the check in onActivityResult, or the picked contact is
        // ignored.
        this.startActivityForResult(intent, 10001);
    }

    /**
     * Called from PurchaseBridge.openContact. Without the contacts permission it asks first, and
     * onRequestPermissionsResult opens the picker once the permission is granted.
     */
    public void pickContact() {
        if (UiHelper.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            this.openContactPicker();
        } else {
            UiHelper.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    10001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {

                String mobile = "";
                String name = "";

                if (cursor != null) {
                    // Only the first row of the picked phone entry is read.
                    cursor.moveToFirst();

                    int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);

                    String phone = cursor.getString(phoneIndex);
                    String fullName = cursor.getString(nameIndex);

                    // Removes spaces so that the last-ten-digit cut below works, for example "+98
                    // 912 345 6789" becomes "+989123456789" and then "9123456789".
                    phone = phone.replace(" ", "").trim();

                    // Numbers shorter than ten characters leave mobile as an empty string, while
                    // the name is still sent.
                    if (phone.length() >= 10)
                        mobile = phone.substring(phone.length() - 10);

                    name = fullName;
                    // Escape the name so it stays inside the javascript string literal
                    if (name != null)
                        name = name.replace("\\", "\\\\").replace("'", "\\'");

                    // Calls the page's setPhoneNumber function with both values passed as
                    // single-quoted string arguments.
                    this.webView.loadUrl("javascript:setPhoneNumber('" + mobile + "', '" + name + "')");
                }
            } catch (Exception e) {
                // Any failure reading the contact is only printed, and the page is not updated.
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A deep-link launch has already reported its result, so the activity closes without
        // building any UI.
        if (this.handleDeepLink()) {
            finish();
            return;
        }

        if (NetworkUtil.isNetworkConnected(this)) {

            /**
             * Hiding the title bar
             */
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(Color.parseColor("#185500"));
            }
            this.buildLayout();

            if (this.getActionBar() != null)
                getActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Dokan.checkWebViewCache(this, this.webView);

            final WebSettings settings = webView.getSettings();
            // JavaScript must be on for the page to call the PurchaseBridge and DokanBridge
            // objects that PurchaseUrlLoader attaches.
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            try {
                // Starts the asynchronous chain that ends in PurchaseUrlLoader loading the payment
                // URL into webView.
                Dokan.getMerchant(this.self, new MerchantCallback(this));
            } catch (TokenNotFoundException e) {
                e.printStackTrace();
                // Without a token the payment cannot start, so the caller gets a cancel before the
                // activity closes.
                if (callback != null)
                    callback.onCancel();
                finish();
            }
        } else {
            // With no connection, a short message is shown and the activity closes before any
            // layout is built.
            Toast.makeText(this, "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first steps through the page history and hides the header; the caller gets a
            // cancel only once there is no history left.
            if (webView.canGoBack()) {
                webView.goBack();
                this.headerBar.setVisibility(View.GONE);
            } else {
                if (callback != null)
                    callback.onCancel();
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the permission is denied or the result is empty, nothing happens and the page gets no
        // contact.
        if (requestCode == 10001 &&
                grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            this.openContactPicker();
        }
    }

}
