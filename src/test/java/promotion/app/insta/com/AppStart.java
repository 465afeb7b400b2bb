/*
 * Drives the app's launch path and prints the screen it reaches. The launcher activity is built
 * first, then the main looper is advanced so that delayed starts fire. If that started another
 * activity, it is built in turn, and printTexts walks that window's view tree.
 */
package promotion.app.insta.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start (see README), not part of the test run: in Robolectric, the host here, it does
 * the launcher's part, lets the splash's 2.5 s pass and prints the screen that then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and launch would then fail on getComponent.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = launch(launcher);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        // Null when nothing was started within the 2.5 s, in which case the splash itself is
        // printed.
        Intent next = shadowOf(application).getNextStartedActivity();
        if (next != null) activity = launch(next);
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent only names the class, so it is loaded by name; asSubclass throws
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the layout is attached
        // and its texts are set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped whole, because a GONE or INVISIBLE parent also hides any
        // visible children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}
