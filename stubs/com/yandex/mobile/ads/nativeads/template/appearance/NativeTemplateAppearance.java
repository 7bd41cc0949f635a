// Stand-in for Yandex Mobile Ads' template appearance: the builder keeps nothing.
package com.yandex.mobile.ads.nativeads.template.appearance;

public class NativeTemplateAppearance {
    /**
     * Each with- method drops its argument; in Yandex Mobile Ads, the built appearance carries
     * each part's styling.
     */
    public static class Builder {
        public Builder withBannerAppearance(BannerAppearance appearance) {
            return this;
        }

        public Builder withCallToActionAppearance(ButtonAppearance appearance) {
            return this;
        }

        public Builder withImageAppearance(ImageAppearance appearance) {
            return this;
        }

        public Builder withAgeAppearance(TextAppearance appearance) {
            return this;
        }

        public Builder withBodyAppearance(TextAppearance appearance) {
            return this;
        }

        public Builder withRatingAppearance(RatingAppearance appearance) {
            return this;
        }

        public Builder withTitleAppearance(TextAppearance appearance) {
            return this;
        }

        public NativeTemplateAppearance build() {
            return new NativeTemplateAppearance();
        }
    }
}
