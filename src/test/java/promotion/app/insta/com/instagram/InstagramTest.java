/*
 * Checks the Instagram screens. It covers InstaActivity's post and story cards, its view button,
 * which prefers the Instagram app when that resolves, and back navigation on both screens.
 * checkApp drives InstaCheckActivity's lookup: it types a package id, taps DONE, checks the Play
 * Store URL loaded into the WebView, and hands the page's script result to the last
 * evaluateJavascript callback. The three lookup tests then read the dialog that result produced.
 */
package promotion.app.insta.com.instagram;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import promotion.app.insta.com.R;
import promotion.app.insta.com.commonactivities.ChooseTypeActivity;
import promotion.app.insta.com.playstore.PurchaseInstallsActivity;
import promotion.app.insta.com.utils.Constants;
import promotion.app.insta.com.utils.Root;

@RunWith(RobolectricTestRunner.class)
public class InstagramTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void postAndStoryStoreTheirIdAndOpenTheCheck() {
        int[] cards = {R.id.insta_post, R.id.insta_story};
        // Card i must store chosen[i][0] as the purchase id and send chosen[i][1] as the Product
        // extra.
        String[][] chosen = {{"insta_post", "Post on @demo_channel"}, {"insta_story", "Story on @demo_channel"}};
        for (int i = 0; i < cards.length; i++) {
            InstaActivity insta = Robolectric.buildActivity(InstaActivity.class).setup().get();
            insta.findViewById(cards[i]).performClick();
            assertEquals(chosen[i][0], Root.getString(Constants.PURCHASE_ID, null));
            Intent next = shadowOf(insta).getNextStartedActivity();
            assertEquals(InstaCheckActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(chosen[i][1], next.getStringExtra("Product"));
        }
    }

    @Test
    public void viewOpensChannelInInstagramAppOrElseInBrowser() {
        // With checkActivities on, startActivity fails for intents that nothing resolves, so only
        // the ResolveInfos registered below can be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        InstaActivity insta = Robolectric.buildActivity(InstaActivity.class).setup().get();
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/demo_channel"));
        // At first only the web URL resolves, so the tap must fall back to it, with no package
        // set.
        shadowOf(insta.getPackageManager()).addResolveInfoForIntent(browser, new ResolveInfo());
        insta.findViewById(R.id.viewinsta).performClick();
        Intent opened = shadowOf(insta).getNextStartedActivity();
        assertEquals(browser.getData(), opened.getData());
        assertNull(opened.getPackage());

        // The _u path with the Instagram package is the app intent; once it resolves, the same tap
        // must use it instead of the web URL.
        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/demo_channel"))
                .setPackage("com.instagram.android");
        shadowOf(insta.getPackageManager()).addResolveInfoForIntent(app, new ResolveInfo());
        insta.findViewById(R.id.viewinsta).performClick();
        opened = shadowOf(insta).getNextStartedActivity();
        assertEquals(app.getData(), opened.getData());
        assertEquals("com.instagram.android", opened.getPackage());
    }

    @Test
    public void backGoesToThePreviousScreen() {
        InstaActivity insta = Robolectric.buildActivity(InstaActivity.class).setup().get();
        insta.onBackPressed();
        assertEquals(ChooseTypeActivity.class.getName(), shadowOf(insta).getNextStartedActivity().getComponent().getClassName());
        InstaCheckActivity check = Robolectric.buildActivity(InstaCheckActivity.class).setup().get();
        check.onBackPressed();
        // Back from the check screen returns to InstaActivity, not to the choice screen.
        assertEquals(InstaActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the app id, taps DONE and answers the page's script with the given HTML. */
    private InstaCheckActivity checkApp(String html) {
        // This Product extra is the one foundAppYesOpensPurchaseWithTheExtras expects to reach the
        // purchase screen.
        InstaCheckActivity check = Robolectric.buildActivity(InstaCheckActivity.class,
                new Intent().putExtra("Product", "Post on @demo_channel")).setup().get();
        WebView web = check.findViewById(R.id.web);
        // Runs the WebView client's page-load callbacks as if a page had finished loading.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        ((EditText) check.findViewById(R.id.app_input)).setText("com.example.app");
        check.findViewById(R.id.btn_done).performClick();
        // Runs the work posted by the DONE tap before the loaded URL is checked.
        shadowOf(getMainLooper()).idle();
        // The typed id is appended to the store details URL, so com.example.app gives STORE +
        // "com.example.app".
        assertEquals(STORE + "com.example.app", shadowOf(web).getLastLoadedUrl());
        // evaluateJavascript hands back its result as a JSON value, so the HTML passed in is a
        // quoted string with escaped characters.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(html);
        return check;
    }

    private static String title(Dialog dialog) {
        // alertTitle is the id of the title view in an AppCompat alert dialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void storeNotFoundPageShowsAppNotFound() {
        // The result contains Constants.NOT_FOUND, which must lead to the APP NOT FOUND dialog.
        checkApp("\"" + Constants.NOT_FOUND + "\\\" href=\\\"//www.gstatic.com/favicon.ico\\\">\"");
        assertEquals("APP NOT FOUND!", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void foundAppYesOpensPurchaseWithTheExtras() {
        InstaCheckActivity check = checkApp("\"\\u003Chtml>\\u003Chead>\\u003Ctitle>Example App\\u003C/title>\"");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Is this your app?", title(dialog));
        // Yes must start the purchase screen with the extras checked below and finish this screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent purchase = shadowOf(check).getNextStartedActivity();
        assertEquals(PurchaseInstallsActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("Post on @demo_channel", purchase.getStringExtra("Product"));
        // APP_FULL_URL carries the whole store URL, while APP_URL carries only the typed id.
        assertEquals(STORE + "com.example.app", purchase.getStringExtra("APP_FULL_URL"));
        assertEquals("com.example.app", purchase.getStringExtra("APP_URL"));
        assertTrue(check.isFinishing());
    }

    @Test
    public void foundAppNoClearsTheField() {
        InstaCheckActivity check = checkApp("\"\\u003Chtml>\\u003Chead>\\u003Ctitle>Other App\\u003C/title>\"");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work posted by the click run before the field is read.
        shadowOf(getMainLooper()).idle();
        // No must clear the input so another id can be typed, and must start nothing.
        assertEquals("", ((EditText) check.findViewById(R.id.app_input)).getText().toString());
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
