// Stand-in for AppLovin MAX's error; the stand-ins send it with every "no fill".
package com.applovin.mediation;

public class MaxError {
}
