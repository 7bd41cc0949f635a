package listeners;

import com.applovin.mediation.MaxAdViewAdListener;

/**
 * No-op MaxAdViewAdListener for banners: callers override only the callbacks they need.
 */
public class AppLovinAdListener extends MaxAdListenerAdapter implements MaxAdViewAdListener {
}
