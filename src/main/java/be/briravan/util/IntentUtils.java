/*
 * Builds view, email and dial intents from a web address, an email address and a phone number;
 * starting them is left to the caller.
 */
package be.briravan.util;

import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * A text without a scheme, such as "www.example.be", is opened as "http://www.example.be".
     */
    public static Intent getWebsiteIntent(String url) {
        // Any text containing "://" is passed on unchanged, whatever its scheme.
        String uri = url.contains("://") ? url : "http://" + url;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    public static Intent getEmailIntent(String email) {
        // SENDTO with a mailto URI offers only apps that handle mailto; fromParts escapes the
        // address.
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
    }

    public static Intent getTelephoneIntent(String number) {
        // ACTION_DIAL fills in the dialler without placing the call.
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
    }
}
