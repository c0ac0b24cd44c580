package app.handlers;

import android.content.DialogInterface;

import com.baeolian.saldoconsorcioandalucia.CardsManagement;
import com.baeolian.saldoconsorcioandalucia.MainActivity;

/**
 * Negative-button handler. Every action value ends in the same dialog.cancel() call.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public CancelClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int flag;
        switch (action) {
            case 0:
                flag = CardsManagement.DEFAULT_FLAG;
                break;
            case 1:
            case 2:
                flag = MainActivity.INITIAL_FLAG;
                break;
            default:
                flag = MainActivity.INITIAL_FLAG;
        }
        dialog.cancel();
    }
}
