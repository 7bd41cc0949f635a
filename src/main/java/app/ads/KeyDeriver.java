package app.ads;

import android.content.Context;

public class KeyDeriver {
    // Decodes the Base64 section found at characters 22 to 44 of the given text.
    public String deriveKey(Context context, String url) {
        new DialogHelper().signatureHash(context).substring(2, 10);
        // url must be at least 44 characters long, else substring throws.
        String segment = url.substring(22, 44);
        String s = new DialogHelper().decodeBase64(segment);
        middleSegment(s);
        return s;
    }

    public final String middleSegment(String str) {
        return str.substring(8, 16);
    }
}
