// Stand-in for Facebook Audience Network's error; the stand-ins send it with every "no fill".
package com.facebook.ads;

public class AdError {
}
