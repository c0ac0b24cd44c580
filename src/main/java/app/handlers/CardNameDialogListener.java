/*
 * Handles the save choice on the unknown-card warning by reusing that same dialog builder to show
 * a name prompt built around the input view, whose Save button hands the card id, balance and
 * input field on to SaveCardClickListener for the database writes.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.baeolian.saldoconsorcioandalucia.MainActivity;
import com.baeolian.saldoconsorcioandalucia.R;

public final class CardNameDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog.Builder builder;
    public final View view;
    public final EditText inputField;
    public final Handler handler;
    public final String cardId, balance;

    public CardNameDialogListener(AlertDialog.Builder builder, Handler handler, View view,
                                  EditText inputField, MainActivity activity, String cardId, String balance) {
        this.activity = activity;
        this.builder = builder;
        this.view = view;
        this.inputField = inputField;
        this.handler = handler;
        this.cardId = cardId;
        this.balance = balance;
    }

    /**
     * The message is cleared because the builder still holds the warning text;
     * setCancelable(false) stops back or outside taps from dismissing the prompt, while the
     * negative button set earlier on this builder remains.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Ask for a name before saving the card
        builder.setView(view)
                .setTitle(R.string.title_name_card_for_storing)
                .setMessage(null)
                .setCancelable(false)
                .setPositiveButton(R.string.save,
                        new SaveCardClickListener(activity, inputField, handler, cardId, balance))
                .show();
    }
}
