/*
 * Checks how MainActivity reacts to purchase results. Before each start, the test sets static
 * fields on O0.f: a response code, a list of in-app purchases and a list of subscriptions. With no
 * listed purchase, the banner loads, scanning stays false and reading a stored card brings a
 * dialog after 2 s. A listed in-app product or subscription collapses the banner, swaps the header
 * image, sets scanning and stops that dialog.
 */
package com.baeolian.saldoconsorcioandalucia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.nfc.tech.MifareClassic;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMifareClassic.class)
public class PurchasesTest {
    /**
     * These fields are static and outlive a single test, so they are reset after each one.
     * unlistedProductsAndErrorsLoadTheBanner also calls this between its starts for the same
     * reason.
     */
    @After
    public void unpaid() {
        O0.f.responseCode = 0;
        O0.f.inAppPurchases.clear();
        O0.f.subscriptions.clear();
    }

    /** Reads a stored card and gives the dialog shown 2 s later, if any. */
    private static AlertDialog readStoredCard(MainActivity activity) {
        MainActivityTest.storeCard(activity);
        MainActivityTest.tap(activity, MainActivityTest.CARD_ID, MifareClassic.KEY_DEFAULT, 1250);
        // Two seconds of looper time is when the dialog shows for an unpaid user. For a paid user
        // nothing appears, and null is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertBannerLoaded(MainActivity activity) {
        // The banner counts as loaded once the AdView's text reads "Anuncio".
        assertEquals("Anuncio", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
        assertFalse(activity.scanning);
    }

    private static void assertPaid(MainActivity activity) {
        // A paid start shrinks the ad view to zero height and shows header_image instead of
        // header_image_free.
        assertEquals(0, activity.findViewById(R.id.adView).getLayoutParams().height);
        assertEquals(R.drawable.header_image, shadowOf(activity.headerImage.getDrawable()).getCreatedFromResId());
        assertTrue(activity.scanning);
        assertNull(readStoredCard(activity));
    }

    @Test
    public void unpaidLoadsTheBannerAndShowsTheInterstitialAfterAStoredCard() {
        MainActivity activity = MainActivityTest.start(true, true);
        assertBannerLoaded(activity);
        assertEquals("Anuncio", shadowOf(readStoredCard(activity)).getMessage().toString());
    }

    @Test
    public void listedProductRemovesTheAds() {
        O0.f.inAppPurchases.add(new Purchase("3_euros_ternero_lechal"));
        assertPaid(MainActivityTest.start(true, true));
    }

    @Test
    public void subscriptionRemovesTheAdsThroughTheSecondQuery() {
        O0.f.subscriptions.add(new Purchase("cafe_mensual"));
        assertPaid(MainActivityTest.start(true, true));
    }

    @Test
    public void unlistedProductsAndErrorsLoadTheBanner() {
        // Products outside the paid list, and a non-zero response code, all fall back to loading
        // the banner.
        O0.f.inAppPurchases.add(new Purchase("otro_producto"));
        assertBannerLoaded(MainActivityTest.start(true, true));
        unpaid();
        O0.f.subscriptions.add(new Purchase("otra_suscripcion"));
        assertBannerLoaded(MainActivityTest.start(true, true));
        unpaid();
        O0.f.responseCode = 6;
        assertBannerLoaded(MainActivityTest.start(true, true));
    }
}
