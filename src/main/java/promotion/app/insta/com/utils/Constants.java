/*
 * Shared string constants: the license key handed to BillingProcessor, the preferences key the
 * product id is read from, the OneSignal player id that receives new-order pushes, plus other keys
 * and a fixed text fragment.
 */
package promotion.app.insta.com.utils;

public class Constants {
    public static final String APP_KEY = "YOUR_LICENSE_KEY";
    public static final String PURCHASE_ID = "purchase_id";
    public static final String INSTA_STORY = "insta_story";
    public static final String INSTA_POST = "insta_post";
    public static final String OSUID = "YOUR_ONESIGNAL_PLAYER_ID";
    public static final String NOT_FOUND = "\\u003Chtml>\\u003Chead>\\u003Cmeta http-equiv=\\\"content-type\\\" content=\\\"text/html;charset=utf-8\\\">\\u003Cmeta name=\\\"viewport\\\" content=\\\"width=device-width, initial-scale=1\\\">\\u003Clink rel=\\\"shortcut icon\\";
}
