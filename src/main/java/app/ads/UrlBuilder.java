package app.ads;

/**
 * Where the purchase-verification address stored in the database would be decoded with the two keys.
 * No decoder is written here: build returns the stored address as it is, and the keys are unused.
 */
public class UrlBuilder {
    public static String build(String verUrl, String key1, String key2) {
        return verUrl;
    }
}
