/*
 * Builds one text listing of every stored card and its movements when the screen is created, and
 * wires the delete-all button to a confirmation dialog. The list is read only once, in onCreate,
 * so rows changed later show only after the activity is recreated. As CardsManagementTest checks,
 * the dialog's positive button empties the tarjeta and movimiento tables, shows a toast and
 * finishes the screen.
 */
package com.baeolian.saldoconsorcioandalucia;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import app.handlers.CancelClickListener;
import app.handlers.CardDatabaseHelper;
import app.handlers.MultiActionClickListener;

/**
 * Cards screen: lists each stored card with its movements, and deletes them all after asking.
 */
public class CardsManagement extends Activity {
    public CardDatabaseHelper cardDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        cardDatabase = new CardDatabaseHelper(this);

        SQLiteDatabase dataBase = cardDatabase.getReadableDatabase();
        StringBuilder cardList = new StringBuilder();
        // Each card gives a line of name and id, then one line per movement. For example, card
        // "04A1B2C3" with two movements becomes its name line followed by two lines of
        // two-space-indented balance and date.
        Cursor cards = dataBase.rawQuery("SELECT id, nombre FROM tarjeta", null);
        // An empty table yields only this placeholder, because the loop below then never runs.
        if (cards.getCount() == 0) {
            cardList.append("No hay tarjetas guardadas...");
        }
        while (cards.moveToNext()) {
            cardList.append(cards.getString(1)).append(" (").append(cards.getString(0)).append(")\n");
            // Movements are matched to the card by id with one query per card, and each cursor is
            // closed before the next card is read.
            Cursor movements = dataBase.rawQuery("SELECT saldo, fecha FROM movimiento WHERE id = ?", new String[]{cards.getString(0)});
            while (movements.moveToNext()) {
                cardList.append("  ").append(movements.getString(0)).append("  ").append(movements.getString(1)).append("\n");
            }
            movements.close();
        }
        cards.close();
        ((TextView) findViewById(R.id.cardsText)).setText(cardList);

        // Kind 0 on MultiActionClickListener selects the delete-all action. The negative button
        // only closes the dialog and leaves the rows in place.
        findViewById(R.id.deleteAllButton).setOnClickListener(button -> new AlertDialog.Builder(this)
                .setTitle(R.string.title_delete_all)
                .setPositiveButton(R.string.delete_all, new MultiActionClickListener(this, cardDatabase, 0))
                .setNegativeButton(R.string.card_deletion_close_dialog, new CancelClickListener(0))
                .show());
    }
}
