/*
 * Runs one card tap under Robolectric as a command-line demo. card.id is parsed as hex into the
 * tag id and card.cents as the balance, each with a default. With the defaults, the status reads
 * "12,50 €". Because the card is not stored, the latest dialog is the unknown-card one, and its
 * title and message are printed.
 */
package com.baeolian.saldoconsorcioandalucia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.nfc.tech.MifareClassic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HexFormat;

/**
 * The start: runs MainActivity with NFC on, holds one card to the phone and prints the screen.
 * mvn -B test -Dtest=TapCardExample -Dcard.id=04A1B2C3 -Dcard.cents=1250
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMifareClassic.class)
public class TapCardExample {
    @Test
    public void tapOneCard() {
        MainActivity activity = MainActivityTest.start(true, true);
        // parseHex needs an even number of hex digits and parseInt a plain integer; any other
        // input throws before the tap.
        MainActivityTest.tap(activity, HexFormat.of().parseHex(System.getProperty("card.id", "04A1B2C3")),
                MifareClassic.KEY_DEFAULT, Integer.parseInt(System.getProperty("card.cents", "1250")));
        System.out.println("Status text: " + activity.statusText.getText());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An unreadable tap shows no dialog, so only the status line is printed.
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }
}
