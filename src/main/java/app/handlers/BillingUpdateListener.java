package app.handlers;

import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.baeolian.saldoconsorcioandalucia.MainActivity;
import com.baeolian.saldoconsorcioandalucia.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.rr;

import java.util.List;

/**
 * First purchase callback. A listed product hides ads and an error shows them. An empty result
 * starts a second query, answered by ProcessingHelper.b.
 */
public final class BillingUpdateListener implements O0.d_2 {
    public final rr billingContext;
    public final AdView adView;
    public final O0.b_2 callbackHolder;
    public final O0.f billingClient;

    public BillingUpdateListener(rr billingContext, AdView adView, O0.b_2 callbackHolder, O0.f billingClient) {
        this.billingContext = billingContext;
        this.adView = adView;
        this.callbackHolder = callbackHolder;
        this.billingClient = billingClient;
    }

    @Override
    public final void b(O0.c result, List data0) {
        int responseCode = result.b;
        MainActivity act = (MainActivity) this.billingContext.y;

        // A response code of 0 means the query succeeded
        if (responseCode == 0) {
            if (!data0.isEmpty()) {
                // ... and act if user made a purchase
                for (Purchase data1 : (List<Purchase>) data0) {
                    // Only the first element of each purchase's a() list is compared.
                    String sku = (String) data1.a().get(0);
                    switch (sku) {
                        case "1_euro_cafe_javoso":
                        case "3_euros_ternero_lechal":
                        case "12.62_euros_credito_universitario":
                            // Once the user pays, ads won't show up
                            // and the header image is replaced
                            ViewGroup.LayoutParams params;
                            act.headerImage.setImageResource(R.drawable.header_image);
                            params = this.adView.getLayoutParams();
                            params.height = 0;
                            this.adView.setLayoutParams(params);
                            // A true scanning flag makes DelayedUiRunnable skip adManager.b.
                            act.scanning = Boolean.TRUE;
                            return;
                        default:
                            // Any other purchased SKU keeps the ads
                            act.scanning = Boolean.FALSE;
                            z0.k_2 requestBuilder = new z0.k_2(17);
                            this.adView.a(new e1.f(requestBuilder));
                    }
                }
                return;
            }

            // if connection was successful but the user didn't make any purchase,
            // query again with a second listener
            ProcessingHelper listener = new ProcessingHelper(this.billingContext, 1, this.adView);
            // ProcessingHelper.b checks a different product id from the ones listed above.
            this.callbackHolder.b(this.billingClient, listener);
        } else {
            // ...otherwise, show the banner
            act.scanning = Boolean.FALSE;
            z0.k_2 requestBuilder = new z0.k_2(17);
            this.adView.a(new e1.f(requestBuilder));
        }
    }
}
