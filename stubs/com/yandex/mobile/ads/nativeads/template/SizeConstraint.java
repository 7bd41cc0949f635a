// Stand-in for Yandex Mobile Ads' template size constraint: keeps nothing.
package com.yandex.mobile.ads.nativeads.template;

public class SizeConstraint {
    public SizeConstraint(SizeConstraintType type, float value) {
    }

    public enum SizeConstraintType {
        FIXED
    }
}
