/*
 * Deferred UI work posted with a delay by the other handlers: action 5 hides the card image at the
 * end of AnimationStepRunnable's sequence, and every other action value calls adManager.b with the
 * activity. That call happens only when adManager is set and the activity's scanning flag is
 * false; the billing callbacks set scanning true when a matching purchase is found, which turns
 * these calls off.
 */
package app.handlers;

import android.view.View;

import com.baeolian.saldoconsorcioandalucia.MainActivity;

public final class DelayedUiRunnable implements Runnable {
    public final int action;
    public final MainActivity act;

    public DelayedUiRunnable(MainActivity act, int action) {
        this.action = action;
        this.act = act;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                if (this.act.adManager != null && !this.act.scanning)
                    this.act.adManager.b(this.act);
                break;

            case 1:
                if (this.act.adManager != null && !this.act.scanning)
                    this.act.adManager.b(this.act);
                break;

            case 2:
                if (this.act.adManager != null && !this.act.scanning)
                    this.act.adManager.b(this.act);
                break;

            case 3:
                if (this.act.adManager != null && !this.act.scanning)
                    this.act.adManager.b(this.act);
                break;

            case 4:
                if (this.act.adManager != null && !this.act.scanning)
                    this.act.adManager.b(this.act);
                break;

            case 5:
                // No adManager check is needed here, since only cardImage is touched.
                this.act.cardImage.setVisibility(View.INVISIBLE);
                break;

            default:
                if (this.act.adManager != null && !this.act.scanning)
                    this.act.adManager.b(this.act);
        }
    }
}
