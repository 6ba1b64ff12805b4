/* Stand-in for Play Billing (com.android.billingclient), which no registry serves here. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;
    private final SubscriptionUpdateParams subscriptionUpdateParams;
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;
    private final boolean offerPersonalized;

    BillingFlowParams(Builder builder) {
        this.productDetailsParamsList = builder.productDetailsParamsList;
        this.subscriptionUpdateParams = builder.subscriptionUpdateParams;
        this.obfuscatedAccountId = builder.obfuscatedAccountId;
        this.obfuscatedProfileId = builder.obfuscatedProfileId;
        this.offerPersonalized = builder.offerPersonalized;
    }

    List<ProductDetailsParams> getProductDetailsParamsList() { return productDetailsParamsList; }

    SubscriptionUpdateParams getSubscriptionUpdateParams() { return subscriptionUpdateParams; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> productDetailsParamsList;
        private SubscriptionUpdateParams subscriptionUpdateParams;
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;
        private boolean offerPersonalized;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.productDetailsParamsList = new ArrayList<>(list);
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams params) {
            this.subscriptionUpdateParams = params;
            return this;
        }

        public Builder setObfuscatedAccountId(String id) { this.obfuscatedAccountId = id; return this; }

        public Builder setObfuscatedProfileId(String id) { this.obfuscatedProfileId = id; return this; }

        public Builder setIsOfferPersonalized(boolean personalized) { this.offerPersonalized = personalized; return this; }

        public BillingFlowParams build() {
            if (productDetailsParamsList == null || productDetailsParamsList.isEmpty()) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            return new BillingFlowParams(this);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;
        private final String offerToken;

        ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        ProductDetails getProductDetails() { return productDetails; }

        String getOfferToken() { return offerToken; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                if (offerToken == null && offers != null && !offers.isEmpty()) {
                    this.offerToken = offers.get(0).getOfferToken();
                }
                return this;
            }

            public Builder setOfferToken(String offerToken) { this.offerToken = offerToken; return this; }

            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new IllegalArgumentException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && offerToken == null) {
                    throw new IllegalArgumentException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }

    public static final class SubscriptionUpdateParams {
        private final String oldPurchaseToken;
        private final String originalExternalTransactionId;
        private final int replacementMode;

        SubscriptionUpdateParams(String oldPurchaseToken, String originalExternalTransactionId, int replacementMode) {
            this.oldPurchaseToken = oldPurchaseToken;
            this.originalExternalTransactionId = originalExternalTransactionId;
            this.replacementMode = replacementMode;
        }

        String getOldPurchaseToken() { return oldPurchaseToken; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private String oldPurchaseToken;
            private String originalExternalTransactionId;
            private int replacementMode;

            public Builder setOldPurchaseToken(String token) { this.oldPurchaseToken = token; return this; }

            public Builder setOriginalExternalTransactionId(String id) { this.originalExternalTransactionId = id; return this; }

            public Builder setSubscriptionReplacementMode(int mode) { this.replacementMode = mode; return this; }

            public SubscriptionUpdateParams build() {
                if (oldPurchaseToken == null && originalExternalTransactionId == null) {
                    throw new IllegalArgumentException("Old SKU purchase token/id must be provided.");
                }
                return new SubscriptionUpdateParams(oldPurchaseToken, originalExternalTransactionId, replacementMode);
            }
        }
    }
}
