/*
 * Checks the Play Store flow: the package list, the purchase form and what follows a purchase.
 * purchaseWithEmail builds a PurchaseInstallsActivity the way the check screen would, with a
 * stored purchase id and three extras, and submits the given e-mail. The tests cover the refused
 * empty address, the confirmed form, the billing refusal when no service is present, the order
 * written to the database stub after onProductPurchased, and the token kept by onActivityResult.
 */
package promotion.app.insta.com.playstore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import promotion.app.insta.com.R;
import promotion.app.insta.com.commonactivities.ChooseTypeActivity;
import promotion.app.insta.com.instagram.InstaCheckActivity;
import promotion.app.insta.com.utils.Constants;
import promotion.app.insta.com.utils.Root;

@RunWith(RobolectricTestRunner.class)
public class PlayStoreTest {
    private static final String APP = "https://play.google.com/store/apps/details?id=com.example.app";

    private static View row(Activity shop, int position) {
        RecyclerView prices = shop.findViewById(R.id.price_list);
        // Whichever row is read, the list must hold exactly the three packages.
        assertEquals(3, prices.getAdapter().getItemCount());
        return prices.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void tappingAPackageStoresItsIdAndOpensTheAppCheck() {
        PlayMarketActivity shop = Robolectric.buildActivity(PlayMarketActivity.class).setup().get();
        // Row 1 is the middle package, 500 installs.
        View row = row(shop, 1);
        assertEquals("500 installs of your app", ((TextView) row.findViewById(R.id.txt_product)).getText().toString());
        // Both a tap on the whole row and, further below, a tap on the row's button must act.
        row.performClick();
        assertEquals("installs_500", Root.getString(Constants.PURCHASE_ID, null));
        Intent check = shadowOf(shop).getNextStartedActivity();
        assertEquals(InstaCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("500 installs of your app", check.getStringExtra("Product"));
        assertTrue(shop.isFinishing());

        // A new screen is needed, because the first one is finishing.
        shop = Robolectric.buildActivity(PlayMarketActivity.class).setup().get();
        row(shop, 0).findViewById(R.id.but).performClick();
        assertEquals("installs_100", Root.getString(Constants.PURCHASE_ID, null));
        assertEquals("100 installs of your app", shadowOf(shop).getNextStartedActivity().getStringExtra("Product"));
    }

    private static PurchaseInstallsActivity purchaseWithEmail(String email) {
        // Stored here in place of the package list; the purchase screen reads it into prod_id, as
        // checked below.
        Root.setString(Constants.PURCHASE_ID, "installs_500");
        PurchaseInstallsActivity purchase = Robolectric.buildActivity(PurchaseInstallsActivity.class, new Intent()
                .putExtra("Product", "500 installs of your app")
                .putExtra("APP_FULL_URL", APP)
                .putExtra("APP_URL", "com.example.app")).setup().get();
        ((EditText) purchase.findViewById(R.id.email_input)).setText(email);
        purchase.findViewById(R.id.btn_done).performClick();
        return purchase;
    }

    @Test
    public void purchaseNeedsAnEmailAndBillingAnswersUnpaid() {
        // An empty e-mail must be refused with a toast, and the purchase button must stay without
        // a listener.
        PurchaseInstallsActivity purchase = purchaseWithEmail("");
        assertEquals("500 installs of your app", ((TextView) purchase.findViewById(R.id.purch_info)).getText().toString());
        assertEquals("com.example.app", ((TextView) purchase.findViewById(R.id.app_id)).getText().toString());
        assertEquals("Email can not be empty!", ShadowToast.getTextOfLatestToast());
        View purchaseButton = purchase.findViewById(R.id.info);
        assertFalse(purchaseButton.hasOnClickListeners());

        ((EditText) purchase.findViewById(R.id.email_input)).setText("dev@example.com");
        purchase.findViewById(R.id.btn_done).performClick();
        TextView email = purchase.findViewById(R.id.e_mail);
        assertEquals("dev@example.com", email.getText().toString());
        // Once the address is confirmed, its text must turn #d50000 and the DONE button must read
        // EDIT.
        assertEquals(Color.parseColor("#d50000"), email.getCurrentTextColor());
        assertEquals("EDIT", ((Button) purchase.findViewById(R.id.btn_done)).getText().toString());
        // The purchase button only gets the rounded_purchase background once an address is
        // accepted.
        assertEquals(R.drawable.rounded_purchase, shadowOf(purchaseButton.getBackground()).getCreatedFromResId());
        assertEquals("installs_500", purchase.prod_id);

        // no billing service here: the purchase is refused and nothing follows
        purchaseButton.performClick();
        purchase.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // The refusal only shows up as this toast after the looper has run.
        assertTrue(ShadowToast.showedToast("Service unavaliable, try again later"));
        assertNull(shadowOf(purchase).getNextStartedActivity());
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void purchasedOrderIsStoredAndPushedThenChoiceOpens() {
        PurchaseInstallsActivity purchase = purchaseWithEmail("dev@example.com");
        // Calls the success callback directly, with a null second argument.
        purchase.onProductPurchased("installs_500", null);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // A "Please, wait..." progress dialog must be showing while the order is stored.
        assertEquals("Please, wait...", shadowOf((ProgressDialog) wait).getMessage().toString());

        final DataSnapshot[] orders = new DataSnapshot[1];
        // Reads ORDERS back through the same database stub the screen wrote to; the one-element
        // array holds the result because an anonymous class can only capture effectively final
        // locals.
        FirebaseDatabase.getInstance().getReference("ORDERS").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                orders[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Lets any posted delivery reach the listener before orders[0] is read.
        shadowOf(getMainLooper()).idle();
        DataSnapshot order = orders[0].getChildren().iterator().next();
        String dateTime = (String) order.child("dateTime").getValue();
        // dateTime must be eight digits, an underscore and six digits, such as 20261205_183000,
        // and the key must be ORDER_ followed by it.
        assertTrue(dateTime.matches("\\d{8}_\\d{6}"));
        assertEquals("ORDER_" + dateTime, order.getKey());
        assertEquals("dev@example.com", order.child("email").getValue());
        // appUrl must hold the full store URL from APP_FULL_URL, not the bare id.
        assertEquals(APP, order.child("appUrl").getValue());
        assertEquals("500 installs of your app", order.child("product").getValue());

        // The push step must log a message starting with ON SUCCESS under this tag.
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample").stream().anyMatch(log -> log.msg.startsWith("ON SUCCESS")));
        // By the time the choice screen opens, the wait dialog must be dismissed.
        assertFalse(wait.isShowing());
        assertEquals(ChooseTypeActivity.class.getName(), shadowOf(purchase).getNextStartedActivity().getComponent().getClassName());
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void activityResultKeepsThePurchaseToken() {
        PurchaseInstallsActivity purchase = purchaseWithEmail("dev@example.com");
        // The purchaseToken field of the INAPP_PURCHASE_DATA JSON must be saved under the
        // preference key PurchaseToken.
        purchase.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"orderId\":\"1\",\"packageName\":\"promotion.app.insta.com\",\"productId\":\"installs_500\","
                        + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\"}"));
        assertEquals("token-1", Root.getString("PurchaseToken", null));
    }
}
