/*
 * Application subclass that opens the app's private SharedPreferences at start-up and sets up
 * OneSignal, then offers static getters and setters over those preferences. The static prefs field
 * is set only in onCreate, so every helper relies on the Application being created first, which
 * Android does before any activity starts. Writes use apply, which updates memory at once and
 * writes to disk in the background.
 */
package promotion.app.insta.com.utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.onesignal.OneSignal;

import java.util.Set;

import promotion.app.insta.com.R;

public class Root extends Application {
    private static SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences(getString(R.string.prefsName), MODE_PRIVATE);
        // Notifications show as system notifications even while the app is in the foreground, and
        // the device unsubscribes when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }


    public static void setInteger(String name, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        editor.apply();
    }


    public static void setString(String name, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public static void setStringSet(String name, Set<String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(name, values);
        editor.apply();
    }

    public static void setBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    public static int getInteger(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    public static String getString(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }

    public static Set<String> getStringSet(String name, Set<String> defaultValue) {
        return prefs.getStringSet(name, defaultValue);
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        return prefs.getBoolean(name, defaultValue);
    }

    public static void removeRow(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(name);
        editor.apply();
    }

    /**
     * Removes every stored key, including the product id and the PurchaseToken written by the
     * purchase screen.
     */
    public static void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }
}
