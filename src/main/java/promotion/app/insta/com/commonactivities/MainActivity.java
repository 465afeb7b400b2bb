/*
 * Splash screen that plays a Lottie animation for 2.5 seconds and then replaces itself with
 * ChooseTypeActivity. It first clears the shared "ADMIN" flag. Five taps on a hidden view set the
 * flag again before the menu opens.
 */
package promotion.app.insta.com.commonactivities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;

import promotion.app.insta.com.R;
import promotion.app.insta.com.utils.Root;

public class MainActivity extends AppCompatActivity {
    /**
     * Tap counter for the hidden field. It starts at zero with each new activity instance.
     */
    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        Root.setBoolean("ADMIN", false);
        // five taps on the hidden field unlock the admin panel
        findViewById(R.id.secretfield).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                // The check uses equality, so only the fifth tap sets the flag and later taps
                // change nothing.
                if (count == 5)
                    Root.setBoolean("ADMIN", true);
            }
        });
        LottieAnimationView animationView = findViewById(R.id.av_from_code);
        animationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Returning null supplies no bitmap for any image asset the animation refers to.
                return null;
            }
        });

        animationView.setAnimation("instaloading.json");
        animationView.playAnimation();

        // After 2500 ms the runnable opens the menu and finishes, so back can never return to the
        // splash.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(getApplicationContext(), ChooseTypeActivity.class));
                finish();
            }
        }, 2500);

    }

    /**
     * The empty body makes back presses do nothing while the splash runs.
     */
    @Override
    public void onBackPressed() {
    }
}
