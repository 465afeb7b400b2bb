/*
 * Checks the splash screen, the choice screen and the Root preference helper. The splash test
 * waits for Lottie to load the animation, then moves the main looper to 1 ms before 2.5 s and then
 * to 2.5 s, to pin the moment the choice screen opens. The secret-field test counts taps up to
 * five. The choice tests tap each card, check that the admin card stays hidden without the ADMIN
 * flag, and time two back presses against the wall clock.
 */
package promotion.app.insta.com.commonactivities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import promotion.app.insta.com.R;
import promotion.app.insta.com.instagram.InstaActivity;
import promotion.app.insta.com.playstore.PlayMarketActivity;
import promotion.app.insta.com.utils.Root;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Test
    public void rootOpensTheNamedPreferences() {
        Application application = RuntimeEnvironment.getApplication();
        // Root must write into the preferences file named by R.string.prefsName in private mode,
        // which is read back here directly.
        Root.setString("key", "value");
        assertEquals("value", application.getSharedPreferences(application.getString(R.string.prefsName),
                Context.MODE_PRIVATE).getString("key", null));
    }

    @Test
    public void splashPlaysAnimationAndOpensChoiceAfterTwoAndAHalfSeconds() throws InterruptedException {
        // Taken before the activity is built, so the delay is measured from no later than the
        // splash's own start.
        long start = SystemClock.uptimeMillis();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        LottieAnimationView animation = splash.findViewById(R.id.av_from_code);
        // the composition is parsed on Lottie's own thread and handed to the main looper
        for (int i = 0; i < 250 && animation.getComposition() == null; i++) {
            // At most 250 rounds of 20 ms, about 5 s, before getComposition below would be null.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // The delta of 0.1 allows for the end frame being a float.
        assertEquals(60, animation.getComposition().getEndFrame(), 0.1);
        // Back on the splash must neither cut the wait short nor finish it, as the two checks
        // below confirm.
        splash.onBackPressed();
        // Brings the looper clock to start + 2499 ms, whatever time building the splash has
        // already used.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(start + 2499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The last millisecond reaches 2500 ms, where the choice screen must start and the splash
        // must finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(ChooseTypeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fiveTapsOnSecretFieldUnlockAdmin() {
        // Set to true first, so the check below shows that creating the splash resets the flag to
        // false.
        Root.setBoolean("ADMIN", true);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With true as the default, a false result can only come from a stored false.
        assertFalse(Root.getBoolean("ADMIN", true));
        View secretField = splash.findViewById(R.id.secretfield);
        // Four taps must not be enough; the fifth tap below sets the flag.
        for (int i = 0; i < 4; i++) secretField.performClick();
        assertFalse(Root.getBoolean("ADMIN", true));
        secretField.performClick();
        assertTrue(Root.getBoolean("ADMIN", false));
    }

    @Test
    public void eachCardTurnsGreenAndOpensItsScreen() {
        // The admin card is only visible and clickable with this flag set.
        Root.setBoolean("ADMIN", true);
        int[] cards = {R.id.play_market_card, R.id.insta_card, R.id.admin_panel};
        Class<?>[] screens = {PlayMarketActivity.class, InstaActivity.class, AdminActivityKT.class};
        // A fresh choice screen is built for each card, because every click finishes the screen it
        // came from.
        for (int i = 0; i < cards.length; i++) {
            ChooseTypeActivity choice = Robolectric.buildActivity(ChooseTypeActivity.class).setup().get();
            View card = choice.findViewById(cards[i]);
            assertEquals(View.VISIBLE, card.getVisibility());
            card.performClick();
            // The click must switch the card to the green background drawable.
            assertEquals(R.drawable.rounded_cards_green, shadowOf(card.getBackground()).getCreatedFromResId());
            assertEquals(screens[i].getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
            assertTrue(choice.isFinishing());
        }
    }

    @Test
    public void adminCardIsGoneUnlessAdmin() {
        ChooseTypeActivity choice = Robolectric.buildActivity(ChooseTypeActivity.class).setup().get();
        View adminCard = choice.findViewById(R.id.admin_panel);
        // Without a stored ADMIN flag the card is GONE and has no click listener.
        assertEquals(View.GONE, adminCard.getVisibility());
        assertFalse(adminCard.hasOnClickListeners());
        // A card that was not tapped keeps the white background.
        assertEquals(R.drawable.rounded_cards_white,
                shadowOf(choice.findViewById(R.id.insta_card).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backClosesOnlyWhenPressedTwiceWithinOneAndAHalfSeconds() throws InterruptedException {
        ChooseTypeActivity choice = Robolectric.buildActivity(ChooseTypeActivity.class).setup().get();
        choice.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1600); // the screen reads the wall clock
        // Coming after the 1.6 s gap, this press only opens a new window and the screen stays; the
        // immediate next press closes it.
        choice.onBackPressed();
        assertFalse(choice.isFinishing());
        choice.onBackPressed();
        assertTrue(choice.isFinishing());
    }
}
