/*
 * Asks the user for a Play Store application ID, checks that a store page exists for it and, after
 * the user confirms, passes the order to PurchaseInstallsActivity. Pressing Done loads the store
 * details page into a JavaScript-enabled WebView. When the page finishes, a script returns the
 * page's HTML, and the presence of Constants.NOT_FOUND in it selects the not-found dialog,
 * otherwise the confirmation dialog. Confirming forwards the product label from InstaActivity
 * together with the ID and its full store URL, then finishes.
 */
package promotion.app.insta.com.instagram;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;

import promotion.app.insta.com.R;
import promotion.app.insta.com.playstore.PurchaseInstallsActivity;
import promotion.app.insta.com.utils.Constants;

public class InstaCheckActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the application ID the user typed. Its text is read again when the dialog is
     * confirmed, so any edits made while the page loads are what get forwarded.
     */
    EditText app_input;
    /**
     * Product label taken from the "Product" extra. It can be null if the caller sent none.
     */
    String product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_insta_check);
        product = getIntent().getStringExtra("Product");
        app_input = findViewById(R.id.app_input);
        Button doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

    }

    /**
     * Results reaching onActivityResult are offered to this billing processor first. Only the ones
     * it does not handle go on to the superclass.
     */
    BillingProcessor bp;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("LOG", "On Activity Result");
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        findViewById(v.getId()).setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_cards_green));
        switch (v.getId()) {
            case R.id.btn_done:
                // The WebViewClient is replaced on every Done tap, so only the newest client
                // reacts to page loads.
                webView = findViewById(R.id.web);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient() {

                    // Called for each page this WebView finishes loading, so every finished page,
                    // not only the first, leads to a dialog.
                    public void onPageFinished(WebView view, String url) {
                        // evaluateJavascript delivers the script's return value as a JSON-encoded
                        // string. The HTML therefore arrives quoted and escaped, and the contains
                        // check runs on that form.
                        webView.evaluateJavascript(
                                "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String html) {
                                        Log.d("HTML", html);
                                        // a page starting with this markup means the app was not found
                                        if (!html.contains(Constants.NOT_FOUND))
                                            showConfirmDialog();
                                        else showNotFoundDialog();
                                    }
                                });
                    }

                    @Override
                    public void onReceivedHttpError(
                            WebView view,
                            WebResourceRequest request,
                            WebResourceResponse errorResponse) {
                        // On an HTTP error response the page is drawn at 80 percent initial scale.
                        // No dialog decision is made here.
                        view.setInitialScale(80);
                    }
                });
                // The typed text is appended unencoded as the id query parameter. An empty field
                // still loads the store URL with an empty id.
                webView.loadUrl("https://play.google.com/store/apps/details?id="+app_input.getText().toString());
                break;
        }
    }

    private void showNotFoundDialog() {
        // Skips the dialog when the activity is already closing, because the script callback can
        // arrive after finish.
        if (!isFinishing()) {
            AlertDialog.Builder notFoundDialog = new AlertDialog.Builder(this);
            notFoundDialog.setTitle("APP NOT FOUND!");
            notFoundDialog.setMessage("Application with this ID is not found. Check your Application ID and try again");
            notFoundDialog.setCancelable(false);
            notFoundDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            notFoundDialog.show();
        }
    }


    /**
     * NO clears the field so another ID can be entered. YES hands the order to the purchase screen
     * and closes this one.
     */
    private void showConfirmDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
            confirmDialog.setTitle("Is this your app?");
            confirmDialog.setCancelable(false);
            confirmDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    startActivity(new Intent(getApplicationContext(), PurchaseInstallsActivity.class)
                            .putExtra("Product", product)
                            .putExtra("APP_FULL_URL", "https://play.google.com/store/apps/details?id="+app_input.getText().toString())
                            .putExtra("APP_URL", app_input.getText().toString()));
                    finish();
                }
            });
            confirmDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    app_input.setText("");
                    app_input.findFocus();
                }
            });
            confirmDialog.show();
        }
    }

    private WebView webView;

    /**
     * Back returns to the product choice, because InstaActivity finished itself when it opened
     * this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, InstaActivity.class));
        finish();
    }

}
