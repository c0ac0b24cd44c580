package app.handlers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.baeolian.saldoconsorcioandalucia.MainActivity;
import com.baeolian.saldoconsorcioandalucia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs after a card is read. A stored card gets a new movement. An unknown card triggers a dialog
 * asking to name and save it.
 */
public final class CardLookupTask implements Runnable {
    public final String cardId, balance;
    public final MainActivity act;
    public final Handler handler;
    public final AlertDialog.Builder builder;
    public final View view;
    public final EditText inputField;

    // Constructor
    public CardLookupTask(AlertDialog.Builder builder, Handler handler, View view, EditText inputField, MainActivity act,
                          String cardId, String balance) {
        this.act = act;
        this.cardId = cardId;
        this.balance = balance;
        this.handler = handler;
        this.builder = builder;
        this.view = view;
        this.inputField = inputField;
    }

    @Override
    public final void run() {
        Cursor queryResult;
        StringBuilder cardRecordBuilder;
        String cardRecord, fecha;
        SQLiteDatabase dataBase;

        // Look if Card is already stored by querying the database
        dataBase = this.act.cardDatabase.getWritableDatabase();
        // Only column 0, the card id, is read from each row.
        queryResult = dataBase.rawQuery("SELECT * FROM tarjeta", null);

        // StringBuilder to store cards
        cardRecordBuilder = new StringBuilder();
        // With no rows, cardRecord holds only the placeholder text, and the contains check below
        // runs against it.
        if (queryResult.getCount() == 0) {
            cardRecordBuilder.append("\n  No hay tarjetas guardadas...");
        } else while (queryResult.moveToNext()) {
            // Append the current card ID
            cardRecordBuilder.append(queryResult.getString(0));
            cardRecordBuilder.append("\n");
        }
        queryResult.close();

        // Convert result to a String
        cardRecord = cardRecordBuilder.toString();

        // Search if this Card ID is stored and do accordingly
        if (cardRecord.contains(this.cardId)) {
            // If so, record a new movement with the current date
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy (HH:mm)");
            Date date = new Date();
            // Day/month/year with 24-hour time in parentheses, in the device's default time zone.
            fecha = formatter.format(date);
            this.act.cardDatabase.insertMovement(this.cardId, this.balance, fecha);
            // 2 s later, DelayedUiRunnable action 0 calls adManager.b unless scanning is set.
            this.handler.postDelayed(new DelayedUiRunnable(this.act, 0), 2000);
        } else {
            // If unknown, warn the user this is a foreign card
            // and prompt for a name to be added into local database
            // AlertDialog - Custom Card Name
            this.builder.setTitle(R.string.title_unknown_card)
                    .setMessage(R.string.body_unknown_card)
                    .setIcon(R.drawable.mini_logo)
                    .setPositiveButton(R.string.unknown_card_save_button,
                            new CardNameDialogListener(this.builder, this.handler, this.view, this.inputField,
                                    this.act, this.cardId, this.balance))
                    .setNegativeButton(R.string.card_deletion_close_dialog,
                            new MultiActionClickListener(this.act, this.handler, 1))
                    .show();
        }
    }
}
