/*
 * Shows three install packages in a list and, on a tap, saves the matching purchase id and passes
 * the chosen product text to the app-check screen. onCreate sets up the full-screen window and
 * binds the prices list through PlayMarketRecyclerAdapter, with this activity as the click
 * listener. onItemClick uses the adapter position as an index into both PURCHASE_IDS and prices,
 * so the two must keep the same length and order.
 */
package promotion.app.insta.com.playstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import promotion.app.insta.com.R;
import promotion.app.insta.com.commonactivities.ChooseTypeActivity;
import promotion.app.insta.com.instagram.InstaCheckActivity;
import promotion.app.insta.com.utils.Constants;
import promotion.app.insta.com.utils.PlayMarketRecyclerAdapter;
import promotion.app.insta.com.utils.PriceModel;
import promotion.app.insta.com.utils.Root;

public class PlayMarketActivity extends AppCompatActivity implements PlayMarketRecyclerAdapter.ItemClickListener {

    // purchase ids in the order of the prices below
    private static final String[] PURCHASE_IDS = {"installs_100", "installs_500", "installs_1000"};
    private final List<PriceModel> prices = Arrays.asList(
            new PriceModel("START", "$4.99", "100 installs of your app"),
            new PriceModel("HIT", "$19.99", "500 installs of your app"),
            new PriceModel("BEST", "$34.99", "1000 installs of your app"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because requestWindowFeature throws once content
        // has been added.
        setFullScreen();
        setContentView(R.layout.activity_play_market);
        RecyclerView recyclerView = findViewById(R.id.price_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        PlayMarketRecyclerAdapter adapter = new PlayMarketRecyclerAdapter(this, prices);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onItemClick(View view, int position) {
        // For example, position 1 stores installs_500 under Constants.PURCHASE_ID and sends "500
        // installs of your app" as the Product extra.
        Root.setString(Constants.PURCHASE_ID, PURCHASE_IDS[position]);
        startActivity(new Intent(this, InstaCheckActivity.class)
                .putExtra("Product", prices.get(position).getProduct()));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Starts the choice screen explicitly, because ChooseTypeActivity finishes itself when it
        // opens this one.
        startActivity(new Intent(this, ChooseTypeActivity.class));
        finish();
    }
}
