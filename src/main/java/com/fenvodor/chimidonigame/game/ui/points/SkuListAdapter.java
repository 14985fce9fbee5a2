/*
 * A RecyclerView adapter that lists purchasable products. Each row shows a life count, a price, an
 * old price struck through when one is set, and a claim button. A claim click replaces the shared
 * iabHelper and starts its setup. When setup succeeds, the purchase flow launches for that row's
 * SKU with the row's PurchaseFinishedListener. An exception from setup goes to the
 * SetupErrorListener; a failed setup result shows a toast.
 */
package com.fenvodor.chimidonigame.game.ui.points;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.state.model.ShopProduct;
import com.fenvodor.chimidonigame.game.util.BillingHelper;
import com.fenvodor.chimidonigame.game.util.BillingResult;
import com.fenvodor.chimidonigame.game.util.Logger;
import com.fenvodor.chimidonigame.game.util.PriceFormat;
import com.fenvodor.chimidonigame.game.util.Purchase;
import com.fenvodor.chimidonigame.game.util.view.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class SkuListAdapter extends RecyclerView.Adapter<SkuListAdapter.SkuViewHolder> {

    Logger logger = new Logger(SkuListAdapter.class);

    private Activity activity;

    /**
     * One helper shared by every row; it is null until the first claim click, and
     * PurchaseFinishedListener reads it through the holder.
     */
    BillingHelper iabHelper;

    private SetupErrorListener setupErrorListener;

    /**
     * Never null; getItems hands out this live list rather than a copy.
     */
    private List<ShopProduct> skus = new ArrayList<>();

    SkuListAdapter(Activity context, SetupErrorListener listener)
    {
        this.activity = context;
        this.setupErrorListener = listener;
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    @Override
    public void onBindViewHolder(SkuViewHolder holder, int position) {
        holder.bind(skus.get(position));
    }

    /**
     * Clears the list, then adds the new items and redraws every row. Passing the adapter's own
     * list from getItems would clear it before the copy, leaving the adapter empty.
     */
    void setItems(List<ShopProduct> data) {
        skus.clear();
        skus.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_list, parent, false));
    }

    /**
     * Callers get the backing list itself; changing it alters the rows without notifying the
     * RecyclerView.
     */
    List<ShopProduct> getItems()
    {
        return skus;
    }

    /**
     * Rows are recycled, so each bind call must set every view it touches, including the old-price
     * visibility.
     */
    class SkuViewHolder extends RecyclerView.ViewHolder {
        private TextView lifeIconNumber;

        private TextView priceView;

        private TextView originalPriceView;

        private Button claimButton;

        // Owning adapter, read by PurchaseFinishedListener
        final SkuListAdapter adapter = SkuListAdapter.this;

        /**
         * Made once per holder and reused across rebinds and purchase flows started from this row.
         */
        BillingHelper.PurchaseFinishedListener listener = new PurchaseFinishedListener(this);

        SkuViewHolder(View itemView)
        {
            super(itemView);

            claimButton = itemView.findViewById(R.id.claimButton);
            lifeIconNumber = itemView.findViewById(R.id.lifeIconNumber);
            priceView = itemView.findViewById(R.id.price);
            originalPriceView = itemView.findViewById(R.id.originalPrice);
        }

        /**
         * An old price of 0 hides the view; any other value shows it, formatted and struck
         * through. Both branches set visibility because a recycled row may still show the previous
         * item's state.
         */
        private void bindOriginalPrice(ShopProduct item)
        {
            int oldPrice = item.getOldPrice();
            if (oldPrice == 0)
            {
                ViewAnimations.hide(originalPriceView);
            }
            else
            {
                ViewAnimations.show(originalPriceView);
                String formatted = PriceFormat.formatTomanPrice(activity, oldPrice);
                SpannableString content = new SpannableString(formatted);
                // The span covers the whole formatted text, from 0 to its length.
                content.setSpan(new StrikethroughSpan(), 0, formatted.length(), 0);
                originalPriceView.setText(content);
            }
        }

        private void setLifeIconNumber(int number)
        {
            lifeIconNumber.setText(String.valueOf(number));
        }

        private void bindPrice(ShopProduct item)
        {
            priceView.setText(PriceFormat.formatTomanPrice(activity, item.getPrice()));
        }

        /**
         * Sets a new click listener on each bind, so a click always uses the SKU of the item bound
         * at that moment.
         */
        private void setupPurchaseButton(final String sku)
        {
            claimButton.setOnClickListener(view -> {

                // Any earlier helper is disposed before the field is replaced, so a click on one
                // row drops the helper set up by an earlier click on any row.
                if (iabHelper != null) iabHelper.dispose();
                iabHelper = new BillingHelper(activity, "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwDLIB1bJxK/6565WuVV9pe8BmFQeVObETiuDbyT8gvtCjjBh1QQVxR79QgD34GdR5oP3q6FQdWToq3i8tEVAdABuuvhJHUk8oEbJDsqV+VhXzfBCvFY563Q1nyI08GptHkU1lE0F2fhIQfTMeP7vdeKi0GjePDpM/9Or8ta8oMpCRlfqhTld2qM8vp/3dx0j7bE4HOnT99DxaawDy7yFqjYNQwb/PgzBztPNZQjv1ECAwEAAQ==");

                try {
                    // Setup reports back through this listener; the purchase flow starts only from
                    // here, after a successful result.
                    iabHelper.startSetup(new BillingHelper.OnIabSetupFinishedListener()
                    {
                        public void onIabSetupFinished(BillingResult result)
                        {
                            logger.log("setupIABHelper", "Setup finished.");

                            // A null or unsuccessful result shows a long toast and stops without a
                            // purchase.
                            if (result == null || !result.isSuccess()) {
                                // Oh noes, there was a problem.
                                logger.log("setupIABHelper", "Problem setting up In-app Billing: " + result);
                                Toast.makeText(activity, "Problem setting up In-app Billing: " + result, Toast.LENGTH_LONG).show();
                                return;
                            }

                            launchPurchaseFlow(sku);
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Only exceptions thrown by startSetup itself arrive here; they are reported
                    // as fixed text through the listener given to the constructor.
                    setupErrorListener.onSetupError("کافه بازار نصب نیست!");
                }

            });
        }

        /** Verifies the developer payload of a purchase. */
        boolean verifyDeveloperPayload(Purchase p) {
            // Logs the payload and returns true for every purchase, so the check in
            // PurchaseFinishedListener never stops a purchase.
            String payload = p.getPayload();
            logger.log("PaymentActivity.verifyDeveloperPayload", "payload", payload);

            return true;
        }

        private void launchPurchaseFlow(final String sku)
        {
            activity.runOnUiThread(() -> {
               // Passes request code 0, this row's listener, and a fixed payload string that
               // verifyDeveloperPayload later logs.
               iabHelper.launchPurchaseFlow(activity, sku, 0, listener, "payload-string");
               logger.log("setupIABHelper", "Initial inventory query finished; enabling main UI.");
            });
        }


        /**
         * Fills the price views and life count, then wires the button for this item's SKU.
         */
        void bind(ShopProduct item) {
            bindOriginalPrice(item);
            bindPrice(item);
            setLifeIconNumber(item.getLife());
            setupPurchaseButton(item.getSku());
        }
    }


    /**
     * Implemented by whoever creates the adapter; it receives text meant for the user when billing
     * setup throws.
     */
    interface SetupErrorListener
    {
        void onSetupError(String text);
    }


}
