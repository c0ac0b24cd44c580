/*
 * Runs one step of a timed prompt sequence on the main screen and posts the next step as a new
 * instance on the same Handler, so the chain keeps itself going. Each step first checks
 * act.nfcEnabled; once that is false, the pending step does nothing and the chain ends. Even steps
 * fade the status text out and blink the card image, and odd steps swap in new text and fade it
 * in, alternating the scan-card and manual messages. The last step hands off to DelayedUiRunnable
 * action 5, which hides the card image.
 */
package app.handlers;

import android.os.Handler;
import android.view.View;

import com.baeolian.saldoconsorcioandalucia.MainActivity;
import com.baeolian.saldoconsorcioandalucia.R;

public final class AnimationStepRunnable implements Runnable {
    /**
     * Step 7 and any higher value take the default branch.
     */
    public final int step;
    public final MainActivity act;
    public final Handler handler;

    public AnimationStepRunnable(MainActivity act, Handler handler, int step) {
        this.step = step;
        this.act = act;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0:
                if (this.act.nfcEnabled) {
                    this.act.statusText.startAnimation(this.act.fadeOutAnimation);
                    // Only step 0 makes the card image visible; it stays shown until
                    // DelayedUiRunnable action 5 hides it.
                    this.act.cardImage.setVisibility(View.VISIBLE);
                    this.act.cardImage.startAnimation(this.act.blinkAnimation);
                    // Delays add up as 2500 + 10000 + 2500 + 15000 + 2500 + 12000 + 2500 + 3000
                    // ms, so the image is hidden 50 s after step 0 if nfcEnabled stays true.
                    this.handler.postDelayed(new AnimationStepRunnable(this.act, this.handler, 1), 2500);
                }
                break;
            case 1:
                if (this.act.nfcEnabled) {
                    this.act.statusText.setText(R.string.msg_scan_card);
                    this.act.statusText.startAnimation(this.act.fadeInAnimation);
                    this.handler.postDelayed(new AnimationStepRunnable(this.act, this.handler, 2), 10000);
                }
                break;
            case 2:
                if (this.act.nfcEnabled) {
                    this.act.statusText.startAnimation(this.act.fadeOutAnimation);
                    this.act.cardImage.startAnimation(this.act.blinkAnimation);
                    this.handler.postDelayed(new AnimationStepRunnable(this.act, this.handler, 3), 2500);
                }
                break;
            case 3:
                if (this.act.nfcEnabled) {
                    this.act.statusText.setText(R.string.msg_manual);
                    this.act.statusText.startAnimation(this.act.fadeInAnimation);
                    this.handler.postDelayed(new AnimationStepRunnable(this.act, this.handler, 4), 15000);
                }
                break;
            case 4:
                if (this.act.nfcEnabled) {
                    this.act.statusText.startAnimation(this.act.fadeOutAnimation);
                    this.act.cardImage.startAnimation(this.act.blinkAnimation);
                    this.handler.postDelayed(new AnimationStepRunnable(this.act, this.handler, 5), 2500);
                }
                break;
            case 5:
                if (this.act.nfcEnabled) {
                    this.act.statusText.setText(R.string.msg_scan_card);
                    this.act.statusText.startAnimation(this.act.fadeInAnimation);
                    this.handler.postDelayed(new AnimationStepRunnable(this.act, this.handler, 6), 12000);
                }
                break;
            case 6:
                if (this.act.nfcEnabled) {
                    this.act.statusText.startAnimation(this.act.fadeOutAnimation);
                    this.act.cardImage.startAnimation(this.act.blinkAnimation);
                    this.handler.postDelayed(new AnimationStepRunnable(this.act, this.handler, 7), 2500);
                }
                break;
            default:
                if (this.act.nfcEnabled) {
                    this.act.statusText.setText(R.string.msg_manual);
                    this.act.statusText.startAnimation(this.act.fadeInAnimation);
                    this.handler.postDelayed(new DelayedUiRunnable(this.act, 5), 3000);
                }
        }
    }
}
