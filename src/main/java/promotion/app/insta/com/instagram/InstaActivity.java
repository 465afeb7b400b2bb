/*
 * Screen where the user picks an Instagram product, either a post or a story, or opens the
 * promoting profile. A tap records the purchase id in Root under Constants.PURCHASE_ID and tints
 * the card green. It then moves to InstaCheckActivity with a readable product label and finishes
 * this screen. openInstagram tries the Instagram app first and falls back to a browser.
 */
package promotion.app.insta.com.instagram;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import promotion.app.insta.com.R;
import promotion.app.insta.com.commonactivities.ChooseTypeActivity;
import promotion.app.insta.com.utils.Constants;
import promotion.app.insta.com.utils.Root;

public class InstaActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_insta);
        initViews();
        findViewById(R.id.viewinsta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInstagram();
            }
        });
    }

    /**
     * Only forwards to the superclass, and no request codes are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        findViewById(R.id.insta_post).setOnClickListener(this);
        findViewById(R.id.insta_story).setOnClickListener(this);
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void openInstagram() {

        String userName = "demo_channel";

        // The "_u/" path together with setPackage below targets the Instagram app. setPackage
        // makes startActivity throw ActivityNotFoundException when that package is missing, which
        // triggers the browser fallback.
        Uri uri = Uri.parse("http://instagram.com/_u/" + userName);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            // Instagram app is not installed, open the profile in a browser
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/"+userName)));
        }

    }


    @Override
    public void onClick(View v) {
        // Stays null if the clicked view matches neither card, and InstaCheckActivity then
        // receives a null "Product" extra.
        String product = null;
        findViewById(v.getId()).setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_cards_green));
        switch (v.getId()) {
            case R.id.insta_post:
                Root.setString(Constants.PURCHASE_ID, Constants.INSTA_POST);
                product = "Post on @demo_channel";
                break;
            case R.id.insta_story:
                Root.setString(Constants.PURCHASE_ID, Constants.INSTA_STORY);
                product = "Story on @demo_channel";
                break;
        }
        startActivity(new Intent(this, InstaCheckActivity.class).putExtra("Product",product));
        finish();
    }
    /**
     * Turns both cards white again, undoing the green tint from an earlier tap when the screen is
     * shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.insta_post).setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_cards_white));
        findViewById(R.id.insta_story).setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_cards_white));

    }
    /**
     * Back goes to the menu explicitly, because the menu finished itself when it opened this
     * screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ChooseTypeActivity.class));
        finish();
    }
}
