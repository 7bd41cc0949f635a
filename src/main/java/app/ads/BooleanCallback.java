/*
 * Single-method callback that hands one boolean result back to its caller.
 */
package app.ads;

public interface BooleanCallback {
    void onResult(boolean value);
}
