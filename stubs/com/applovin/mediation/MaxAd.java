// Stand-in for AppLovin MAX's ad (none is ever served here).
package com.applovin.mediation;

public interface MaxAd {
}
