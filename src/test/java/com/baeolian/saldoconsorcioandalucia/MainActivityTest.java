/*
 * Drives MainActivity under Robolectric with ShadowMifareClassic shadowing MifareClassic, and
 * provides static helpers that the other test classes reuse. start prepares NFC and the preference
 * flags before setup. tap loads the shadow's key and balance block, then delivers a mock tag
 * through onNewIntent. click presses a button on the latest dialog. Each helper idles the main
 * looper after acting, so posted work such as CardLookupTask has run before the asserts. Delayed
 * steps run only when a test advances the clock with idleFor.
 */
package com.baeolian.saldoconsorcioandalucia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import app.handlers.CardDatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMifareClassic.class)
public class MainActivityTest {
    /**
     * readCard formats this id as "04A1B2C3", the same string that storeCard inserts.
     */
    static final byte[] CARD_ID = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};

    /** Starts the main screen with NFC on or off; startDialogsSeen skips the welcome and rate dialogs. */
    static MainActivity start(boolean nfcOn, boolean startDialogsSeen) {
        Context app = RuntimeEnvironment.getApplication();
        // The hardware flag and the NFC feature are both set so that getDefaultAdapter returns an
        // adapter. Its enabled state then becomes MainActivity's nfcEnabled.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(nfcOn);
        // Each flag is the opposite of startDialogsSeen, so passing true writes false to both and
        // neither the welcome nor the rate dialog appears. commit writes before the activity reads
        // the flags.
        preferences().edit().putBoolean("is_first_run", !startDialogsSeen).putBoolean("is_second_run", !startDialogsSeen).commit();
        // setup runs create, start and resume, so onResume has already run when a test taps.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what onCreate posted, such as the first idle-hint step.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** Holds a MIFARE Classic card with this id, key A and balance in cents to the phone. */
    static void tap(MainActivity activity, byte[] id, byte[] keyA, int cents) {
        // Block 4 is the first block of sector 1, the block readCard reads. The balance fills the
        // first four of its 16 bytes little-endian, so 1000 cents becomes E8 03 00 00.
        ShadowMifareClassic.keyA = keyA;
        ShadowMifareClassic.blocks[4] = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(cents).array();
        Bundle nfcA = new Bundle();
        // The NFC-A extras go in the first bundle, matching NFC_A's position in the tech list.
        // MIFARE_CLASSIC gets an empty bundle.
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[]{4, 0});
        deliver(activity, Tag.createMockTag(id, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC},
                new Bundle[]{nfcA, new Bundle()}, 0));
    }

    static void deliver(MainActivity activity, Tag tag) {
        // onNewIntent is called directly, which works because the test shares MainActivity's
        // package. Idling then runs the CardLookupTask that readCard posted.
        activity.onNewIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog click(int button) {
        // Only the most recent dialog is reachable, so tests must click in the order the dialogs
        // appear. The returned dialog lets callers check isShowing after the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Taps an unknown card and saves it under name through its two dialogs. */
    static void saveCard(MainActivity activity, int cents, String name) {
        // The tap opens the unknown-card dialog, and its positive button opens the naming dialog.
        // The name is put into its inputField before the second positive press stores the card.
        tap(activity, CARD_ID, MifareClassic.KEY_DEFAULT, cents);
        click(DialogInterface.BUTTON_POSITIVE);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.inputField)).setText(name);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    static long rows(CardDatabaseHelper cardDatabase, String table) {
        return DatabaseUtils.queryNumEntries(cardDatabase.getReadableDatabase(), table);
    }

    /** Stores the card CARD_ID directly, as if it had been saved before. */
    static void storeCard(MainActivity activity) {
        // Writes the card straight into tarjeta as (id, name), so a following tap takes the
        // stored-card path without any naming dialog.
        activity.cardDatabase.getWritableDatabase().execSQL("INSERT INTO tarjeta VALUES (?, ?)", new Object[]{"04A1B2C3", "Bonobús"});
    }

    @Test
    public void startShowsHeaderStatusCardAndBannerSlot() {
        MainActivity activity = start(true, true);
        assertEquals(R.drawable.header_image_free, shadowOf(activity.headerImage.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.msg_scan_card), activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.cardImage.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void idleHintsRunTheirStepsAndEndWithTheCardImageHidden() {
        MainActivity activity = start(true, true);
        // The times add up. The status still reads msg_scan_card at 2.5 s and reads msg_manual at
        // 15 s (2.5 + 12.5). It is unchanged at 47 s with the card image still visible, and the
        // image is invisible by 50 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(activity.getString(R.string.msg_scan_card), activity.statusText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12500));
        assertEquals(activity.getString(R.string.msg_manual), activity.statusText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals(activity.getString(R.string.msg_manual), activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.cardImage.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, activity.cardImage.getVisibility());
    }

    @Test
    public void nfcOffOffersTheSettingsOrCloses() {
        // With NFC off, the negative button only closes the dialog. In a second activity, the
        // positive button opens the NFC settings and finishes the screen.
        MainActivity activity = start(false, true);
        assertEquals(activity.getString(R.string.title_nfc_off), title());
        assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertFalse(activity.isFinishing());

        activity = start(false, true);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartWelcomesAndItsButtonClearsIsFirstRun() {
        // Passing false for startDialogsSeen sets both flags to true. The welcome's button clears
        // only is_first_run, which leaves the rate dialog for the next start.
        MainActivity activity = start(true, false);
        assertEquals(activity.getString(R.string.title_welcome), title());
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(preferences().getBoolean("is_first_run", true));
        assertTrue(preferences().getBoolean("is_second_run", false));
    }

    @Test
    public void laterStartAsksToRateUntilRatedOrRefused() {
        // is_second_run stays at its default of true, so this start shows the rate dialog. The
        // neutral button leaves the flag set, which is why the next start shows it again.
        preferences().edit().putBoolean("is_first_run", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.title_rate), title());
        assertFalse(click(DialogInterface.BUTTON_NEUTRAL).isShowing());
        assertTrue(preferences().getBoolean("is_second_run", true));

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rating opens the app's store page and clears the flag. The flag is then set back to true
        // so the third start can check that the "never" button clears it as well.
        assertFalse(click(DialogInterface.BUTTON_POSITIVE).isShowing());
        assertEquals("market://details?id=com.baeolian.saldoconsorcioandalucia",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(preferences().getBoolean("is_second_run", true));

        preferences().edit().putBoolean("is_second_run", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(preferences().getBoolean("is_second_run", true));
    }

    @Test
    public void storedCardShowsItsBalanceAndGetsAMovement() {
        MainActivity activity = start(true, true);
        storeCard(activity);
        // With the card already stored, the balance reads "12,50 €" and one movement is written
        // with no dialog. The looper is only idled, not advanced, so a dialog due 2 s later has
        // not appeared yet.
        tap(activity, CARD_ID, MifareClassic.KEY_DEFAULT, 1250);
        assertEquals("12,50 €", activity.statusText.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, rows(activity.cardDatabase, "movimiento"));
    }

    @Test
    public void unknownCardIsSavedUnderItsNameInBothTables() {
        MainActivity activity = start(true, true);
        saveCard(activity, 1250, "Bonobús");
        // A successful save shows the storing toast and leaves exactly one row in each table.
        assertEquals(activity.getString(R.string.card_storing_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(activity.cardDatabase, "tarjeta"));
        assertEquals(1, rows(activity.cardDatabase, "movimiento"));
    }

    @Test
    public void unknownCardWithAnEmptyNameOrClosedStoresNothing() {
        MainActivity activity = start(true, true);
        tap(activity, CARD_ID, MifareClassic.KEY_DEFAULT, 1250);
        assertEquals(activity.getString(R.string.title_unknown_card), title());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.title_name_card_for_storing), title());
        // Pressing positive with the name left empty stores nothing and shows the no-name error
        // toast. The second tap is dismissed with the negative button, so both tables stay empty.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ERROR: " + activity.getString(R.string.card_no_name), ShadowToast.getTextOfLatestToast());

        tap(activity, CARD_ID, MifareClassic.KEY_DEFAULT, 1250);
        assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertEquals(0, rows(activity.cardDatabase, "tarjeta") + rows(activity.cardDatabase, "movimiento"));
    }

    @Test
    public void unreadableTagShowsAMessageAndStoresNothing() {
        MainActivity activity = start(true, true);
        // Any key other than the one readCard uses makes the shadow refuse authentication, so the
        // status shows msg_unreadable.
        tap(activity, CARD_ID, new byte[]{1, 2, 3, 4, 5, 6}, 1250);
        assertEquals(activity.getString(R.string.msg_unreadable), activity.statusText.getText().toString());

        // Clearing the text proves the next message comes from the second tag. That tag lists only
        // NFC_A, so MifareClassic.get returns null and the read fails before any dialog or row.
        activity.statusText.setText("");
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x00);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0});
        deliver(activity, Tag.createMockTag(CARD_ID, new int[]{TagTechnology.NFC_A}, new Bundle[]{nfcA}, 0));
        assertEquals(activity.getString(R.string.msg_unreadable), activity.statusText.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, rows(activity.cardDatabase, "tarjeta") + rows(activity.cardDatabase, "movimiento"));
    }

    @Test
    public void infoOpensThePrivacyPolicy() {
        MainActivity activity = start(true, true);
        shadowOf(activity).clickMenuItem(1);
        // Menu item 1 opens the info dialog, and its positive button starts an ACTION_VIEW intent
        // for the privacy-policy address.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://app-developer.example/links/privacy-policy", intent.getDataString());
    }
}
