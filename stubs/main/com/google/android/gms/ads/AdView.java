package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ads library's banner view. Loading a request shows a plain placeholder banner in
 * its slot; no ad is fetched.
 */
public class AdView extends TextView {
    /**
     * The real AdView is a ViewGroup, not a TextView.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(e1.f request) {
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Anuncio");
    }
}
