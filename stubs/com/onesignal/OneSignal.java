/*
 * Stand-in for the OneSignal push SDK, which can't be had here (its own dependencies are not
 * served). Only the members that the app calls are here. Nothing is sent to a device:
 * postNotification answers at once, onSuccess for a notification that has contents and player
 * ids, onFailure otherwise.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * Empty here, unlike OneSignal's init, which starts the SDK and registers this device.
         */
        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void postNotification(JSONObject json, PostNotificationResponseHandler handler) {
        JSONArray players = json.optJSONArray("include_player_ids");
        try {
            if (json.optJSONObject("contents") != null && players != null && players.length() > 0) {
                handler.onSuccess(new JSONObject().put("id", UUID.randomUUID().toString())
                        .put("recipients", players.length()));
            } else {
                handler.onFailure(new JSONObject().put("errors",
                        new JSONArray().put("Notification needs contents and include_player_ids")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
