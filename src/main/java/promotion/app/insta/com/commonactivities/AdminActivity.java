/*
 * Shows an admin list of purchase orders read once from the "ORDERS" node of the Firebase Realtime
 * Database, newest first, and lets the admin copy an order's app link or email its customer.
 * onCreate starts a single-value read. Its callback fills ordersData, hides the progress bar and
 * hands the same list to a RecyclerAdapter, whose click callbacks come back here with a row
 * position. Because the adapter and the click handlers share the one reversed list, a row position
 * indexes ordersData directly.
 */
package promotion.app.insta.com.commonactivities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import promotion.app.insta.com.R;
import promotion.app.insta.com.utils.AdminModel;
import promotion.app.insta.com.utils.RecyclerAdapter;

public class AdminActivity extends AppCompatActivity implements RecyclerAdapter.ItemClickListener {

    /**
     * Filled only by the database callback. It stays empty if the read is cancelled, and every
     * click handler indexes into it by adapter position.
     */
    List<AdminModel> ordersData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        ordersData = new ArrayList<AdminModel>();
        // A single-value listener reads the node once and is then removed, so orders added later
        // appear only when the activity is created again.
        FirebaseDatabase.getInstance().getReference("ORDERS")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for (DataSnapshot childdataSnapshot : dataSnapshot.getChildren()) {
                            AdminModel model = new AdminModel();
                            // Each field is cast to String, so a missing field becomes null and a
                            // non-string value would throw ClassCastException inside the callback.
                            model.setAppUrl((String) dataSnapshot.child(childdataSnapshot.getKey()).child("appUrl").getValue());
                            model.setEmail((String) dataSnapshot.child(childdataSnapshot.getKey()).child("email").getValue());
                            model.setDate((String) dataSnapshot.child(childdataSnapshot.getKey()).child("dateTime").getValue());
                            model.setProduct((String) dataSnapshot.child(childdataSnapshot.getKey()).child("product").getValue());
                            ordersData.add(model);
                        }
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        // newest orders first
                        Collections.reverse(ordersData);
                        // The adapter receives this same list object, so its positions line up
                        // with ordersData indexes after the reversal.
                        displayParsedData(ordersData);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On failure no adapter is attached, so the list stays blank behind the
                        // toast.
                        Log.i("Get Data", "---------ERROR READING DATABASE-----------" + databaseError.toString());
                        findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        Toast.makeText(AdminActivity.this, "Orders unavailable, try again later", Toast.LENGTH_LONG).show();
                    }
                });


    }

    private void displayParsedData(List list) {
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerAdapter adapter = new RecyclerAdapter(this, list);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces whatever is on the system clipboard with s as plain text.
     */
    private void copyToClipboard(String s) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", s));
    }

    @Override
    public void onUrlClick(View view, int position) {
        Toast.makeText(this, "Ссылка скопирована", Toast.LENGTH_SHORT).show();
        copyToClipboard(ordersData.get(position).getAppUrl());
    }

    @Override
    public void onEmailClick(View view, int position) {
        sendEmail(position);
    }

    @Override
    public void iconImageUnFollowOnClick(View view, int position) {

    }

    /**
     * The intent carries a subject and a body naming the order's product and app URL, but no
     * recipient. The customer's email is therefore copied to the clipboard first, so it can be
     * pasted into whichever mail app the admin picks from the chooser.
     */
    private void sendEmail(int position) {
        copyToClipboard(ordersData.get(position).getEmail());
        startActivity(  Intent.createChooser(new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "App Promotion Purchase")
                .putExtra(Intent.EXTRA_TEXT, "Hello!\nYou have made a purchase: "
                        +ordersData.get(position).getProduct()+"\n for the app "
                        +ordersData.get(position).getAppUrl()+"\nNo action requred, you will get your promotion soon" +
                        "\nIf you still have any questions, please contact us."+
                        "\nThank you, have a nice day!")
                ,""));
    }

    /**
     * Returns to the type chooser and finishes, so this screen does not stay on the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ChooseTypeActivity.class));
        finish();
    }
}
