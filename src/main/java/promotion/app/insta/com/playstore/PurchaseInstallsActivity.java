/*
 * Collects a contact e-mail, runs an in-app purchase of a stored product id through the anjlab
 * BillingProcessor, and on success records the order in Firebase and sends a OneSignal push before
 * returning to ChooseTypeActivity. onCreate starts billing and Firebase, fills the product and app
 * labels from the launching Intent, and wires up the e-mail box. Confirming the e-mail enables the
 * purchase area. A completed purchase goes through onProductPurchased, which shows a blocking
 * spinner, writes the order, consumes the product and attaches a listener to the ORDERS node. The
 * listener's first callback sends the push and closes the screen. onActivityResult also stores the
 * purchase token in preferences through Root.
 */
package promotion.app.insta.com.playstore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import promotion.app.insta.com.OrderData;
import promotion.app.insta.com.R;
import promotion.app.insta.com.commonactivities.ChooseTypeActivity;
import promotion.app.insta.com.utils.Constants;
import promotion.app.insta.com.utils.Root;

public class PurchaseInstallsActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    TextView eMail;
    /**
     * The Product and APP_URL extras are shown on screen, while APP_FULL_URL is only written to
     * the order record; prod_id is read from preferences under Constants.PURCHASE_ID.
     */
    String prod_id, product_description, app_url, appFullUrl;
    BillingProcessor bp;
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    /**
     * Created only by makeDelayDialog after a purchase, and dismissed by every path in
     * listenChanges, which is only started after that dialog exists.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // requestWindowFeature has to run before setContentView, or Android throws when the title
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase);

        initBilling();
        initFireBase();
        product_description = getIntent().getStringExtra("Product");
        app_url = getIntent().getStringExtra("APP_URL");
        appFullUrl = getIntent().getStringExtra("APP_FULL_URL");
        // If no product id was ever stored, the empty default is what makePurchase later passes to
        // bp.purchase.
        prod_id = Root.getString(Constants.PURCHASE_ID, "");
        TextView prodInfo = findViewById(R.id.purch_info);
        prodInfo.setText(product_description);
        TextView appUrl = findViewById(R.id.app_id);
        appUrl.setText(app_url);

        eMail = findViewById(R.id.e_mail);
        // The label starts as a prompt and is replaced by the confirmed address; writeToDB reads
        // this label, not the input box, so the order gets the confirmed text.
        eMail.setText("Enter VALID e-mail");
        final Button btn_done = findViewById(R.id.btn_done);
        final EditText mail_input = findViewById(R.id.email_input);
        mail_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit sets the button back to DONE, so after EDIT a change means the next
                // click confirms the address again.
                btn_done.setText("DONE");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: empty input shows a toast, a hidden input is only revealed, and
                // otherwise the address is confirmed, shown in red, the button becomes EDIT and
                // the purchase area is enabled.
                if (mail_input.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Email can not be empty!", Toast.LENGTH_SHORT).show();
                } else if (mail_input.getVisibility() == View.INVISIBLE){
                    mail_input.setVisibility(View.VISIBLE);
                } else {
                    eMail.setTextColor(Color.parseColor("#d50000"));
                    eMail.setText(mail_input.getText().toString());
                    // Turning focusable off and then on again drops the current focus from the box
                    // but leaves it tappable.
                    mail_input.setFocusableInTouchMode(false);
                    mail_input.setFocusable(false);
                    mail_input.setFocusableInTouchMode(true);
                    mail_input.setFocusable(true);
                    btn_done.setText("EDIT");
                    activatePurchaseButton();
                }
            }
        });
    }

    /**
     * Restyles the info view and makes it start the purchase; since only the confirm branch calls
     * this, a purchase cannot begin before an e-mail is confirmed. Repeated calls just reapply the
     * same background and replace the listener.
     */
    private void activatePurchaseButton() {
        findViewById(R.id.info).setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rounded_purchase));
        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePurchase(prod_id);
            }
        });


    }

    private void initFireBase() {
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // All orders live under the ORDERS root; writeToDB and listenChanges both use this
        // reference.
        mDatabaseReference = mFirebaseDatabase.getReference("ORDERS");

    }

    /**
     * The key is ORDER_ followed by eight date digits, an underscore and six time digits in local
     * time. Two orders in the same second get the same key, and the later setValue replaces the
     * earlier. RecyclerAdapter.formatDateTime slices this same text.
     */
    private void writeToDB() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String dateTime = format.format(new Date());
        OrderData data = new OrderData();
        data.setEmail(eMail.getText().toString());
        data.setAppUrl(appFullUrl);
        data.setProduct(product_description);
        data.setDateTime(dateTime);
        mDatabaseReference.child("ORDER_" +dateTime).setValue(data);


    }

    private void initBilling() {
        // An unavailable billing service only produces a toast; the processor is still created and
        // initialized.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Toast.makeText(this, "Service unavaliable, try again later", Toast.LENGTH_LONG).show();
        }
        bp = new BillingProcessor(this, Constants.APP_KEY, this);
        bp.initialize();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // The spinner comes first so the user cannot act while the order is recorded, and the
        // listener started last is what dismisses it.
        makeDelayDialog();
        writeToDB();
        // Consuming the product lets the same product id be bought again.
        bp.consumePurchase(productId);
        // A Firebase ValueEventListener fires once with the node's current data as soon as it is
        // attached, so the push follows the write without waiting for another change.
        listenChanges();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whichever branch runs, execution falls through to parse the purchase data extra.
        if (bp.handleActivityResult(requestCode, resultCode, data)) {



        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        if (data == null) {
            return;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // When the extra is absent, purchaseData is null and the JSONObject constructor throws,
        // which the catch in readPurchase absorbs.
        readPurchase(purchaseData);

    }

    /**
     * Only purchaseToken leaves this method, saved under PurchaseToken. getString, getLong and
     * getInt throw when their key is missing, so a payload lacking packageName, productId,
     * purchaseTime, purchaseState or purchaseToken stores nothing.
     */
    private void readPurchase(String purchaseData) {
        try {

            JSONObject jo = new JSONObject(purchaseData);
            String orderId = jo.optString("orderId");
            String packageName = jo.getString("packageName");
            String productId = jo.getString("productId");
            long purchaseTime = jo.getLong("purchaseTime");
            int purchaseState = jo.getInt("purchaseState");
            String developerPayload = jo.optString("developerPayload");
            String purchaseToken = jo.getString("purchaseToken");
            Root.setString("PurchaseToken", purchaseToken);
        } catch (Exception e) {

        }
    }

    public void makePurchase(String productId) {
        bp.purchase(this, productId);

    }

    @Override
    public void onBackPressed() {
        //Disabled
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing processor's connection to the Play billing service.
        bp.release();
    }

    /**
     * Every outcome of sending the push (success, failure, or a message that fails to parse)
     * dismisses the spinner, opens ChooseTypeActivity and finishes this screen.
     */
    private void listenChanges() {
        mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // org.json accepts single-quoted strings, so this parses as an object
                            // whose include_player_ids array holds the one id Constants.OSUID.
                            String message = "{'contents': {'en': 'Новый заказ!'}, 'include_player_ids': ['" + Constants.OSUID + "']}";
                            JSONObject object = new JSONObject(message);
                            Log.i("OneSignalExample", "STARTING PUSH");
                            OneSignal.postNotification(object, new OneSignal.PostNotificationResponseHandler() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    Log.i("OneSignalExample", "ON SUCCESS " + response.toString());
                                    progressDialog.dismiss();
                                    startActivity(new Intent(getApplicationContext(), ChooseTypeActivity.class));
                                    finish();

                                }

                                @Override
                                public void onFailure(JSONObject response) {
                                    Log.i("OneSignalExample", "postNotification Failure: " + response.toString());
                                    progressDialog.dismiss();
                                    startActivity(new Intent(getApplicationContext(), ChooseTypeActivity.class));
                                    finish();

                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("OneSignalExample", "postNotification Failure: " + e.toString());
                            progressDialog.dismiss();
                            startActivity(new Intent(getApplicationContext(), ChooseTypeActivity.class));
                            finish();
                        }


                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * The dialog is non-cancelable, so it stays up until one of the push callbacks in
     * listenChanges dismisses it.
     */
    private void makeDelayDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please, wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
