// Stand-in for AppLovin MAX's banner listener.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
}
