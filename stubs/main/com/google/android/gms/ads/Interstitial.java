package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the ads library's interstitial manager: b(activity) shows a plain placeholder
 * dialog; no ad is fetched.
 */
public final class Interstitial {
    public void b(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("Anuncio").show();
    }
}
