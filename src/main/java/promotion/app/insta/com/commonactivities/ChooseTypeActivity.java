/*
 * Main menu that sends the user to the Play Store or Instagram promotion flow. When the "ADMIN"
 * flag stored through Root is set, it also offers the admin panel. Each choice tints the tapped
 * card green, starts the target activity and finishes this one, and onStart turns the two product
 * cards white again when the screen shows. Two back presses within 1.5 seconds exit.
 */
package promotion.app.insta.com.commonactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import promotion.app.insta.com.R;
import promotion.app.insta.com.instagram.InstaActivity;
import promotion.app.insta.com.playstore.PlayMarketActivity;
import promotion.app.insta.com.utils.Root;

public class ChooseTypeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.choose_type);
        // The flag is set by the splash screen's hidden tap counter. Without it the admin card is
        // hidden, and initViews gives it no click listener.
        if(!Root.getBoolean("ADMIN",false))
            findViewById(R.id.admin_panel).setVisibility(View.GONE);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.play_market_card).setOnClickListener(this);
        findViewById(R.id.insta_card).setOnClickListener(this);
        if(Root.getBoolean("ADMIN",false))
            findViewById(R.id.admin_panel).setOnClickListener(this);
    }

    private void setFullScreen() {
        // requestWindowFeature has to run before setContentView, which is why onCreate calls this
        // method first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        findViewById(v.getId()).setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_cards_green));
        switch (v.getId()) {
            case R.id.play_market_card:
                startActivity(new Intent(this, PlayMarketActivity.class));
                break;
            case R.id.insta_card:
                startActivity(new Intent(this, InstaActivity.class));
                break;
            case R.id.admin_panel:
                startActivity(new Intent(this, AdminActivityKT.class));
                break;
        }
        // Runs after any click, including ids outside the switch, so this menu is never left on
        // the back stack.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        findViewById(R.id.play_market_card).setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_cards_white));
        findViewById(R.id.insta_card).setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_cards_white));
    }

    /**
     * Time of the last back press in milliseconds. It is zero until the first press, so the first
     * press always shows the hint instead of exiting.
     */
    private long lastTimeBackPressed = 0;

    @Override
    public void onBackPressed() {
        // a second press within 1.5 seconds closes the app
        if (System.currentTimeMillis() - lastTimeBackPressed < 1500) {
            finish();
            return;
        }
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        lastTimeBackPressed = System.currentTimeMillis();
    }
}
