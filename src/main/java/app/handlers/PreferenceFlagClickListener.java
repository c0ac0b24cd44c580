/*
 * Records that a one-time dialog was acknowledged: action 0 sets is_first_run to false and any
 * other action sets is_second_run to false, then the edit is saved with apply() and the dialog is
 * cancelled.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class PreferenceFlagClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SharedPreferences.Editor editor;

    public PreferenceFlagClickListener(SharedPreferences.Editor editor, int action) {
        this.action = action;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor0;
        switch (action) {
            // First run dialog
            case 0:
                editor0 = this.editor;

                editor0.putBoolean("is_first_run", false);
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously.
                editor0.apply();
                dialog.cancel();
                break;
            // Second run dialog
            default:
                editor0 = this.editor;

                editor0.putBoolean("is_second_run", false);
                editor0.apply();
                dialog.cancel();
        }
    }
}
