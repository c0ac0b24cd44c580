/*
 * Dialog button handler shared by three dialogs; action picks the behaviour and also fixes the
 * types of target and payload, so each cast must match what the caller passed. Action 0 needs a
 * CardsManagement target and a CardDatabaseHelper payload, action 1 a MainActivity and a Handler,
 * and any other value a MainActivity and a SharedPreferences.Editor. A wrong pairing fails with
 * ClassCastException at the first cast.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.baeolian.saldoconsorcioandalucia.CardsManagement;
import com.baeolian.saldoconsorcioandalucia.MainActivity;
import com.baeolian.saldoconsorcioandalucia.R;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Activity target;
    public final Object payload;

    public MultiActionClickListener(Activity target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object data0 = payload, data1 = target;
        switch (action) {
            // DeleteAllCards
            case 0:
                CardsManagement ctx;
                SQLiteDatabase dataBase;
                ctx = (CardsManagement) data1;

                dataBase = ((CardDatabaseHelper) data0).getWritableDatabase();
                // A null where clause removes every row, so both tables are empty before the toast
                // reports success and the screen closes.
                dataBase.delete("tarjeta", null, null);
                dataBase.delete("movimiento", null, null);
                Toast.makeText(ctx, ctx.getString(R.string.card_deletion_success), Toast.LENGTH_SHORT).show();
                ctx.finish();
                break;

            // ErrorUnknownCardDialog
            case 1:
                Handler handler0;
                MainActivity act0 = (MainActivity) data1;

                dialog.cancel();
                handler0 = (Handler) data0;
                // DelayedUiRunnable action 2 runs half a second after the dialog is cancelled.
                handler0.postDelayed(new DelayedUiRunnable(act0, 2), 500);
                break;

            // AskRateDialog
            default:
                Context ctx0;
                SharedPreferences.Editor editor0;
                Uri uri0;
                Intent intent0;
                ctx0 = (MainActivity) data1;

                // The market scheme with this app's own package name opens its store listing; the
                // flag is cleared only after that activity has been started.
                uri0 = Uri.parse("market://details?id=" + ctx0.getApplicationContext().getPackageName());
                intent0 = new Intent(Intent.ACTION_VIEW, uri0);
                ctx0.startActivity(intent0);
                editor0 = (SharedPreferences.Editor) payload;
                editor0.putBoolean("is_second_run", false);
                editor0.apply();
                dialog.cancel();
                break;
        }
    }
}
