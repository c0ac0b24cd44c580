/*
 * Reads a card's balance over NFC and connects the handler classes that drive the rest of the
 * screen. onCreate sets up the animations, the database helper, a main-thread Handler and a
 * BillingUpdateListener query. If NFC is present and on, it starts the idle-hint runnable;
 * otherwise it offers the NFC settings. It then shows the welcome or rating dialog, chosen by two
 * preference flags. While the activity is resumed, foreground dispatch routes every tag to
 * onNewIntent, which reads the balance in readCard and posts a CardLookupTask on the same Handler.
 * The fields are public so those handlers and the tests can reach the views, animations, database
 * and flags.
 */
package com.baeolian.saldoconsorcioandalucia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.Interstitial;
import com.google.android.gms.internal.ads.rr;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import app.handlers.AnimationStepRunnable;
import app.handlers.BillingUpdateListener;
import app.handlers.CancelClickListener;
import app.handlers.CardDatabaseHelper;
import app.handlers.CardLookupTask;
import app.handlers.InfoDialogClickListener;
import app.handlers.MultiActionClickListener;
import app.handlers.PreferenceFlagClickListener;

/**
 * Main screen. It reads the balance of a card held to the phone and joins the handlers: the idle
 * hints, the card lookup, the start dialogs and the purchases.
 */
public class MainActivity extends Activity {
    // The balance, in cents as a little-endian int, is in the first block of this sector, read with key A.
    private static final int BALANCE_SECTOR = 1;
    private static final byte[] KEY_A = MifareClassic.KEY_DEFAULT;

    /**
     * nfcEnabled is set once in onCreate, so turning NFC on while this activity lives does not
     * enable dispatch until the activity is recreated. PurchasesTest reads scanning: it is false
     * when the banner loads and true after a purchase.
     */
    public boolean nfcEnabled, scanning;
    public ImageView headerImage, cardImage;
    public TextView statusText;
    public Animation fadeInAnimation, fadeOutAnimation, blinkAnimation;
    public CardDatabaseHelper cardDatabase;
    public Interstitial adManager;
    private Handler handler;
    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        headerImage = findViewById(R.id.headerImage);
        statusText = findViewById(R.id.statusText);
        cardImage = findViewById(R.id.cardImage);
        AdView adView = findViewById(R.id.adView);
        // Fade-in and fade-out each last 1 s. Fill-after keeps a faded-out view at alpha 0 instead
        // of snapping back to visible.
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(1000);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setFillAfter(true);
        // With REVERSE and a repeat count of 3, the blink runs four 400 ms passes (1 → 0.2 → 1 →
        // 0.2 → 1), 1.6 s in all, and ends opaque.
        blinkAnimation = new AlphaAnimation(1f, 0.2f);
        blinkAnimation.setDuration(400);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(3);
        cardDatabase = new CardDatabaseHelper(this);
        // AnimationStepRunnable and CardLookupTask share this one main-looper Handler, so their
        // posted and delayed steps all run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        adManager = new Interstitial();

        O0.f billingClient = new O0.f();
        billingClient.a("inapp", new BillingUpdateListener(new rr(this), adView, new O0.b_2(), billingClient));

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // getDefaultAdapter returns null on devices without NFC, and that case is treated the same
        // as NFC switched off.
        nfcEnabled = nfcAdapter != null && nfcAdapter.isEnabled();
        if (nfcEnabled) {
            // Step 0 starts the idle hints. Per MainActivityTest, the status turns to msg_manual
            // by 15 s and the card image is hidden by 50 s.
            handler.post(new AnimationStepRunnable(this, handler, 0));
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.title_nfc_off).setMessage(R.string.body_nfc_off)
                    .setPositiveButton(R.string.nfc_settings, new InfoDialogClickListener(this, 1))
                    .setNegativeButton(R.string.card_deletion_close_dialog, new CancelClickListener(1))
                    .show();
        }

        // Both flags default to true, so a fresh install shows the welcome. Only after its button
        // clears is_first_run does a later start offer the rating dialog, which keeps coming back
        // until rating or "never" clears is_second_run. The single editor is handed to the
        // listeners, which write through it.
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getBoolean("is_first_run", true)) {
            new AlertDialog.Builder(this).setTitle(R.string.title_welcome).setMessage(R.string.body_welcome)
                    .setPositiveButton(R.string.ok, new PreferenceFlagClickListener(editor, 0))
                    .show();
        } else if (preferences.getBoolean("is_second_run", true)) {
            new AlertDialog.Builder(this).setTitle(R.string.title_rate).setMessage(R.string.body_rate)
                    .setPositiveButton(R.string.rate, new MultiActionClickListener(this, editor, 2))
                    .setNegativeButton(R.string.rate_never, new PreferenceFlagClickListener(editor, 1))
                    .setNeutralButton(R.string.card_deletion_close_dialog, new CancelClickListener(2))
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcEnabled) {
            // SINGLE_TOP makes the dispatch intent reach this running instance through onNewIntent
            // instead of starting a new one. Null filters and tech lists send every tag here.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch may only be active while the activity is resumed, so this call pairs
        // with the enable in onResume.
        if (nfcEnabled) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            readCard(tag);
        }
    }

    // Shows the balance of the card and hands it to CardLookupTask, which stores a movement or asks for a name.
    private void readCard(Tag tag) {
        StringBuilder cardId = new StringBuilder();
        // Each id byte becomes two upper-case hex digits, with negative bytes formatted as
        // unsigned. For example, {0x04, 0xA1, 0xB2, 0xC3} gives "04A1B2C3", the form used as the
        // card id in the tables.
        for (byte idByte : tag.getId()) {
            cardId.append(String.format("%02X", idByte));
        }
        String balanceText;
        // try-with-resources closes the connection on every path. It skips the close when get
        // returned null, which happens for tags without MIFARE Classic support.
        try (MifareClassic card = MifareClassic.get(tag)) {
            if (card == null) {
                throw new IOException("Not a MIFARE Classic card");
            }
            card.connect();
            // A non-Classic tag and a refused key are turned into IOExceptions. Like a lost
            // connection, they then reach the single catch, which shows msg_unreadable and returns
            // before any dialog or database work.
            if (!card.authenticateSectorWithKeyA(BALANCE_SECTOR, KEY_A)) {
                throw new IOException("Key A refused");
            }
            // sectorToBlock(1) gives block 4, the block the tests fill. Only its first four bytes
            // are read, as a little-endian int, so bytes E2 04 00 00 give 1250 cents.
            int cents = ByteBuffer.wrap(card.readBlock(card.sectorToBlock(BALANCE_SECTOR))).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // The Spanish locale uses a decimal comma, so 1250 cents become "12,50 €" and 1000
            // become "10,00 €". This same text is what the cards screen later lists as the
            // movement's balance.
            balanceText = String.format(new Locale("es", "ES"), "%.2f €", cents / 100.0);
        } catch (IOException e) {
            statusText.setText(R.string.msg_unreadable);
            return;
        }
        statusText.setText(balanceText);
        // The naming view is inflated here with no parent and passed on with its input field, so
        // the task can build the naming dialog if the card is unknown.
        View view = getLayoutInflater().inflate(R.layout.dialog_card_name, null);
        // Posting instead of calling lets the lookup run after onNewIntent returns, in order with
        // the other work on the shared Handler.
        handler.post(new CardLookupTask(new AlertDialog.Builder(this), handler, view, view.findViewById(R.id.inputField), this,
                cardId.toString(), balanceText));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are what onOptionsItemSelected and the tests' clickMenuItem calls rely
        // on.
        menu.add(0, 0, 0, R.string.menu_cards);
        menu.add(0, 1, 1, R.string.menu_info);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any id other than 0 opens the info dialog, whose button opens the privacy policy.
        if (item.getItemId() == 0) {
            startActivity(new Intent(this, CardsManagement.class));
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.menu_info).setMessage(R.string.body_info)
                    .setPositiveButton(R.string.privacy_policy, new InfoDialogClickListener(this, 0))
                    .show();
        }
        // Returning true marks every item as handled.
        return true;
    }
}
