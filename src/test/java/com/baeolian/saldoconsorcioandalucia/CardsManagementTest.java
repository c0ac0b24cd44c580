/*
 * Tests the cards screen using data created through MainActivity's own tap-and-save flow, so the
 * list format, the delete-all dialog and the empty message are checked against what the main
 * screen really stores. Every test except the empty-list one opens the screen from the intent
 * started by the main menu.
 */
package com.baeolian.saldoconsorcioandalucia;

import static com.baeolian.saldoconsorcioandalucia.MainActivityTest.click;
import static com.baeolian.saldoconsorcioandalucia.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.nfc.tech.MifareClassic;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMifareClassic.class)
public class CardsManagementTest {
    /** Saves a card on the main screen, reads it again and opens the cards screen from the menu. */
    private static CardsManagement openWithOneCard() {
        // The start dialogs are skipped so the latest dialog is always one from the card flow.
        MainActivity main = MainActivityTest.start(true, true);
        // Saving the unknown card at 1250 cents stores the card and its first movement. Tapping it
        // again at 1000 cents adds a second movement, for 3 rows in all.
        MainActivityTest.saveCard(main, 1250, "Bonobús");
        MainActivityTest.tap(main, MainActivityTest.CARD_ID, MifareClassic.KEY_DEFAULT, 1000);
        shadowOf(main).clickMenuItem(0);
        // The intent that menu item 0 started is used to build and set up CardsManagement, as the
        // system would.
        return Robolectric.buildActivity(CardsManagement.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheStoredCardsWithTheirMovements() {
        String list = ((TextView) openWithOneCard().findViewById(R.id.cardsText)).getText().toString();
        // ".+" matches each date. The balances "12,50 €" and "10,00 €" come from the two taps in
        // openWithOneCard.
        assertTrue(list, list.matches("Bonobús \\(04A1B2C3\\)\n  12,50 €  .+\n  10,00 €  .+\n"));
    }

    @Test
    public void deleteAllAsksThenEmptiesBothTablesAndFinishes() {
        CardsManagement cards = openWithOneCard();
        cards.findViewById(R.id.deleteAllButton).performClick();
        // click idles the looper, so the listener's delete, toast and finish have all run before
        // the asserts.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(cards.cardDatabase, "tarjeta") + rows(cards.cardDatabase, "movimiento"));
        assertEquals(cards.getString(R.string.card_deletion_success), ShadowToast.getTextOfLatestToast());
        assertTrue(cards.isFinishing());
    }

    @Test
    public void cancelKeepsTheCards() {
        CardsManagement cards = openWithOneCard();
        cards.findViewById(R.id.deleteAllButton).performClick();
        // The negative button closes the dialog and leaves the card and its two movements.
        assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertEquals(3, rows(cards.cardDatabase, "tarjeta") + rows(cards.cardDatabase, "movimiento"));
        assertFalse(cards.isFinishing());
    }

    @Test
    public void emptyListSaysSo() {
        // Built without any tap, both tables are empty, so only the placeholder is shown.
        CardsManagement cards = Robolectric.buildActivity(CardsManagement.class).setup().get();
        assertEquals("No hay tarjetas guardadas...", ((TextView) cards.findViewById(R.id.cardsText)).getText().toString());
    }
}
