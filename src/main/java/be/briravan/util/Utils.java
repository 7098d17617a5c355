/*
 * Static helpers shared across the app: server, website and social page addresses, image URL
 * building, language choice, raw resource reading, floor drawable choice and map coordinate
 * scaling. PrefsUtils uses readTextFromResource to load the bundled default data.
 */
package be.briravan.util;

import android.content.Context;

import be.briravan.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    public static String SERVER_URL = "http://api.example/";

    /**
     * Built from SERVER_URL once when the class loads; assigning SERVER_URL later does not change
     * it.
     */
    public static String IMAGE_BASE_URL = SERVER_URL + "files/images/";

    private static String EVENT_IMAGE_BASE_URL = "http://www.mall.example/images/events/snippets/";

    public static String WEBSITE_URL = "http://www.mall.example/";
    public static String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=be.briravan";
    public static String FACEBOOK_URL = "http://www.facebook.com/pages/Example-Mall/100000000000000";
    public static String FOURSQUARE_URL = "https://foursquare.com/v/example-mall/000000000000000000000000";
    public static String YOUTUBE_URL = "http://www.youtube.com/user/ExampleMall";
    public static String PINTEREST_URL = "http://pinterest.com/examplemall/";
    public static String TWITTER_URL = "https://twitter.com/ExampleMall";

    /**
     * Day/month/year pattern, using the default locale as it is when the class loads.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    public static String getLanguage() {
        String lang = Locale.getDefault().getLanguage();
        // Only Dutch and French are kept; any other language, for example "de", falls back to
        // "en".
        if( !"nl".equals(lang) && !"fr".equals(lang) ) {
            lang = "en";
        }
        return lang;
    }

    public static String readTextFromResource(Context context, int source) {
        InputStream is = context.getResources().openRawResource(source);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        try {
            // Copies one byte at a time until read returns -1 at the end of the stream; toString
            // then decodes the bytes with the platform default charset.
            int readByte = is.read();
            while(readByte != -1) {
                bs.write(readByte);
                readByte = is.read();
            }
            is.close();
        } catch (IOException e) {
            // On a read error the bytes read so far are still returned.
            e.printStackTrace();
        }

        return bs.toString();
    }

    public static int getFloorDrawable(int floor) {
        // 0 gives floor_0; every other value, including negatives, gives floor_1.
        return floor == 0 ? R.drawable.floor_0 : R.drawable.floor_1;
    }

    public static int scaleMapCoordinate(int coordinate) {
        // Multiplies before dividing so that integer division drops only the final fraction: 4500
        // becomes 1688, and 1000 becomes 1,688,000 / 4500 = 375.
        return coordinate * 1688 / 4500;
    }

    public static String getImageUrl(String filename) {
        // ".png" is always appended, so callers pass the file name without an extension.
        return IMAGE_BASE_URL + filename + ".png";
    }

    public static String getEventImageUrl(String filename) {
        // No extension is added here, unlike in getImageUrl.
        return EVENT_IMAGE_BASE_URL + filename;
    }
}
