/*
 * Button handler for the information dialogs: action 0 opens the privacy policy page through a
 * view intent, and any other action opens the system NFC settings screen and finishes this
 * activity.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.baeolian.saldoconsorcioandalucia.MainActivity;

public final class InfoDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public InfoDialogClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Case 1 and the default behave the same, so any action other than 0 leads to the NFC
        // settings.
        switch (action) {
            // Privacy policy
            case 0:
                Uri uri0;
                Intent intent0;

                uri0 = Uri.parse("https://app-developer.example/links/privacy-policy");
                intent0 = new Intent(Intent.ACTION_VIEW, uri0);
                activity.startActivity(intent0);
                break;

            // Enable NFC: move to the NFC settings
            case 1:
                Intent intent1;

                intent1 = new Intent(Settings.ACTION_NFC_SETTINGS);
                activity.startActivity(intent1);
                // finish() follows startActivity, so this activity is closed behind the settings
                // screen and is not returned to when the user leaves settings.
                activity.finish();
                break;

            // Enable NFC: move to the NFC settings
            default:
                Intent intent2;

                intent2 = new Intent(Settings.ACTION_NFC_SETTINGS);
                activity.startActivity(intent2);
                activity.finish();
                break;
        }
    }
}
