/*
 * Last step of saving an unknown card: a non-empty typed name inserts the card into tarjeta,
 * records the current balance as a movement, shows a success toast and posts DelayedUiRunnable
 * action 4 after 1500 ms. An empty name writes nothing, posts action 3 after 1000 ms and shows an
 * error toast.
 */
package app.handlers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import com.baeolian.saldoconsorcioandalucia.MainActivity;
import com.baeolian.saldoconsorcioandalucia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SaveCardClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText inputField;
    public final Handler handler;
    public final String cardId, balance;

    public SaveCardClickListener(MainActivity activity, EditText inputField, Handler handler, String cardId, String balance) {
        this.activity = activity;
        this.inputField = inputField;
        this.handler = handler;
        this.cardId = cardId;
        this.balance = balance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity data0 = this.activity;

        // Try to update database with a new table row
        ContentValues values;
        String fecha;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter;
        Date date;
        // Only emptiness is checked below, so a name made of spaces is saved as typed.
        String nombreTarjeta = this.inputField.getText().toString();
        // Validation
        if (!nombreTarjeta.isEmpty()) {
            dialog.cancel();

            SQLiteDatabase dataBase = data0.cardDatabase.getWritableDatabase();
            values = new ContentValues();
            values.put("id", cardId);
            values.put("nombre", nombreTarjeta);
            // insert reports failure by returning -1 rather than throwing, so if this id is
            // already in tarjeta the movement below is still recorded.
            dataBase.insert("tarjeta", null, values);
            // Same pattern as CardLookupTask, so both paths store dates in one text format, using
            // the default locale and time zone.
            formatter = new SimpleDateFormat("dd/MM/yyyy (HH:mm)");
            date = new Date();
            fecha = formatter.format(date);
            data0.cardDatabase.insertMovement(cardId, balance, fecha);
            // Toast success
            Toast.makeText(data0, data0.getString(R.string.card_storing_success), Toast.LENGTH_LONG).show();
            this.handler.postDelayed(new DelayedUiRunnable(this.activity, 4), 1500);
        } else {
            this.handler.postDelayed(new DelayedUiRunnable(this.activity, 3), 1000);
            // Warn the user
            Toast.makeText(data0,
                    "ERROR: " + data0.getString(R.string.card_no_name),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
