/*
 * Checks AdminActivityKT and AdminActivity against the same orders. Before each test the ORDERS
 * node is cleared and two orders are written through the database stub. checkOrders then lets the
 * screen load, reads the first two list rows, taps the URL and e-mail fields and presses back. The
 * Java test adds a third order with an empty dateTime and also checks its row and a toast.
 */
package promotion.app.insta.com.commonactivities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import promotion.app.insta.com.OrderData;
import promotion.app.insta.com.R;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    private static final String APP = "https://play.google.com/store/apps/details?id=";

    /** Writes an order the way the purchase screen does. */
    private static void order(String email, String product, String dateTime) {
        OrderData order = new OrderData();
        order.setEmail(email);
        order.setAppUrl(APP + email);
        order.setProduct(product);
        order.setDateTime(dateTime);
        // The key is ORDER_ plus dateTime, so the older order gets ORDER_20261201_101500 and the
        // newer one ORDER_20261205_183000.
        FirebaseDatabase.getInstance().getReference("ORDERS").child("ORDER_" + dateTime).setValue(order);
    }

    @Before
    public void writeOrders() {
        // Clearing first keeps orders left by an earlier test out of the list; setValue(null)
        // removes the whole node.
        FirebaseDatabase.getInstance().getReference("ORDERS").setValue(null);
        order("old@example.com", "100 installs of your app", "20261201_101500");
        order("new@example.com", "Post on @demo_channel", "20261205_183000");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Checks the list of the screen, the URL and e-mail taps and back; returns the list. */
    private static RecyclerView checkOrders(Activity admin, int listId, int progressId) {
        // Runs any work posted to the main looper; after that the progress view must be GONE.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, admin.findViewById(progressId).getVisibility());
        RecyclerView list = admin.findViewById(listId);
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("new@example.com", text(newest, R.id.item_email));
        assertEquals("Post on @demo_channel", text(newest, R.id.prod_info));
        // dateTime 20261205_183000 must be shown as 05.12.2026 18:30: day, month and year, then
        // hours and minutes, with the seconds dropped.
        assertEquals("05.12.2026 18:30", text(newest, R.id.date));
        assertEquals(APP + "new@example.com", text(newest, R.id.url));
        assertEquals("01.12.2026 10:15", text(list.getLayoutManager().findViewByPosition(1), R.id.date));

        ClipboardManager clipboard = (ClipboardManager) admin.getSystemService(Context.CLIPBOARD_SERVICE);
        newest.findViewById(R.id.url).performClick();
        // The URL tap must copy the full store URL; the e-mail tap below copies the address and
        // also starts a share chooser.
        assertEquals(APP + "new@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        newest.findViewById(R.id.item_email).performClick();
        assertEquals("new@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the subject and text are
        // read from that inner intent.
        Intent chooser = shadowOf(admin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("App Promotion Purchase", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Post on @demo_channel"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(APP + "new@example.com"));

        // Back must start ChooseTypeActivity explicitly instead of just closing the screen.
        admin.onBackPressed();
        assertEquals(ChooseTypeActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        return list;
    }

    @Test
    public void kotlinAdminListsOrdersNewestFirst() {
        // AdminActivityKT uses different ids for its list and progress views, which is why
        // checkOrders takes them as parameters.
        checkOrders(Robolectric.buildActivity(AdminActivityKT.class).setup().get(), R.id.recycler_kt, R.id.progress);
    }

    @Test
    public void javaAdminListsOrdersNewestFirstAndShowsAnEmptyDateAsEmpty() {
        // Written after @Before, this order's key is just ORDER_, which sorts before both others,
        // yet it must appear third in the list.
        order("nodate@example.com", "Story on @demo_channel", "");
        RecyclerView list = checkOrders(Robolectric.buildActivity(AdminActivity.class).setup().get(), R.id.recycler, R.id.progress_bar);
        // Only the Java screen is checked for a toast after the URL copy.
        assertTrue(ShadowToast.showedToast("Ссылка скопирована"));
        assertEquals("", text(list.getLayoutManager().findViewByPosition(2), R.id.date));
    }
}
