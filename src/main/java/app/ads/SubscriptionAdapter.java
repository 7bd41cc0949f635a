/*
 * Lists Google Play subscription plans and starts a purchase or a plan change when a row is
 * tapped. bindPlan pairs plans and productDetails by index, so the two lists must share one order,
 * and plans must be at least as long as productDetails, whose size sets the row count. Each row
 * shows the title, the price of the first pricing phase of the first offer, a popularity card and
 * a savings text, and marks the current plan. A tap goes through PlanViewHolder's
 * OnItemClickListener to launchBillingFlow, which replaces the old purchase by its token whenever
 * currentProductId is not empty.
 */
package app.ads;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;
import java.util.List;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.Subscription;
import movietrailers.bollywood.hollywood.movies.movieshd.model.ProductItem;

public class SubscriptionAdapter extends RecyclerView.Adapter {
    public Subscription activity;
    public BillingClient billingClient;
    /**
     * Compared against each plan's product id to show the active badge, and tested for "" to
     * choose between a new purchase and a replacement. It must not be null, because equals is
     * called on it.
     */
    public String currentProductId;
    /**
     * Used only when currentProductId is not empty, as the purchase that the new plan replaces.
     */
    public String oldPurchaseToken;
    public List productDetails;
    public List plans;

    public SubscriptionAdapter(Subscription activity, List productDetails, List plans, BillingClient billingClient, String currentProductId, String oldPurchaseToken) {
        this.activity = activity;
        this.productDetails = productDetails;
        this.plans = plans;
        this.billingClient = billingClient;
        this.currentProductId = currentProductId;
        this.oldPurchaseToken = oldPurchaseToken;
    }

    public final void launchBillingFlow(final ProductDetails planDetails, final View view, final int position) {
        // Always uses the first offer's token, so each product must have at least one subscription
        // offer, or get(0) throws.
        String offerToken = ((ProductDetails.SubscriptionOfferDetails) planDetails.getSubscriptionOfferDetails()
                .get(0)).getOfferToken();
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(planDetails).setOfferToken(offerToken).build();
        // An empty currentProductId builds a plain single-product purchase. Any other value adds
        // update parameters carrying oldPurchaseToken with replacement mode 1, so Play treats the
        // flow as changing the existing subscription.
        BillingFlowParams build = this.currentProductId.equals("") ? BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams)).build() : BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams)).setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(this.oldPurchaseToken)
                                .setSubscriptionReplacementMode(1).build()).build();
        // Opens the Play purchase screen over the Subscription activity. The purchase result does
        // not come back through this adapter.
        this.billingClient.launchBillingFlow(this.activity, build);
    }

    public void bindPlan(PlanViewHolder planViewHolder, int i) {
        ProductItem productItem = (ProductItem) this.plans.get(i);

        // Uses the same index as plans, so plans and productDetails must describe the same plan at
        // each position.
        ProductDetails planDetails = (ProductDetails) this.productDetails.get(i);

        // The badge is made visible only when this row's product id matches the current plan.
        if (planDetails.getProductId().equals(this.currentProductId)) {
            planViewHolder.activeBadge.setVisibility(View.VISIBLE);
        }

        planViewHolder.titleText.setText(productItem.getTitle());
        List pricingPhaseList = ((ProductDetails.SubscriptionOfferDetails) planDetails.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList();

        // Shows the formatted price of the first pricing phase in the first offer. For example, a
        // plan whose first phase costs 99.00 in the user's currency shows that formatted string.
        planViewHolder.priceText.setText(((ProductDetails.PricingPhase) pricingPhaseList.get(0)).getFormattedPrice());

        // An empty popularity string hides the card with INVISIBLE, which keeps its space in the
        // layout. getPopularity must not return null.
        if (productItem.getPopularity().equals("")) {
            planViewHolder.card.setVisibility(View.INVISIBLE);
        } else {
            planViewHolder.popularityText.setText(productItem.getPopularity());
        }

        planViewHolder.saveText.setText(productItem.getSave());
        // Each bind replaces the holder's listener, so a tap buys the plan bound to that row most
        // recently.
        planViewHolder.setOnItemClickListener((view, position) -> launchBillingFlow(planDetails, view, position));
    }

    public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PlanViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.subscriptionItem, viewGroup, false));
    }

    public int getItemCount() {
        // The row count follows productDetails, not plans.
        return this.productDetails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindPlan((PlanViewHolder) viewHolder, i);
    }

    /**
     * Registers itself as the click listener for the whole row and forwards each tap, with the
     * holder's current position, to the listener set by bindPlan.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView activeBadge;

        public TextView popularityText;

        public TextView priceText;

        public TextView saveText;

        public TextView titleText;

        public OnItemClickListener listener;
        public RelativeLayout container;

        public CardView card;

        public PlanViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.planTitle);
            this.saveText = (TextView) view.findViewById(R.id.planSave);
            this.priceText = (TextView) view.findViewById(R.id.planPrice);
            this.popularityText = (TextView) view.findViewById(R.id.planPopularity);
            this.card = (CardView) view.findViewById(R.id.popularityCard);
            this.activeBadge = (ImageView) view.findViewById(R.id.activeBadge);
            this.container = (RelativeLayout) view.findViewById(R.id.planContainer);
            view.setOnClickListener(this);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.listener = onItemClickListener;
        }

        public void onClick(View view) {
            // The listener must already be set by bindPlan, because a click before binding would
            // dereference null.
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }
}
