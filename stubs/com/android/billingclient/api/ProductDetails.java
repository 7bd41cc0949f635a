// Stand-in for Play Billing's product details: a subscription from the stand-in's catalogue, with one offer of one pricing phase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Only a subscription with one offer is modelled, and its offer token is the product id plus
 * ":offer". getSubscriptionOfferDetails never returns null, unlike Play Billing, which gives null
 * for one-time products.
 */
public class ProductDetails {
    private final String productId;
    private final SubscriptionOfferDetails offer;

    ProductDetails(String productId, String formattedPrice) {
        this.productId = productId;
        this.offer = new SubscriptionOfferDetails(productId + ":offer", new PricingPhase(formattedPrice));
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return Collections.singletonList(offer);
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static class PricingPhase {
        private final String formattedPrice;

        PricingPhase(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
