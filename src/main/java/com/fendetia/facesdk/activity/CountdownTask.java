/*
 * Each run is one countdown tick. While seconds remain it reports them to the owner's callback.
 * Otherwise it signals expiry and cancels the timer.
 */
package com.fendetia.facesdk.activity;

class CountdownTask implements Runnable {
    final CountdownOwner owner;

    CountdownTask(CountdownOwner countownOwner) {
        this.owner = countownOwner;
    }

    @Override
    public void run() {
        if (this.owner.countdown.remainingSeconds > 0) {
            this.owner.countdown.callback
                    .timeMoreThan0(this.owner.countdown.remainingSeconds);
        } else {
            this.owner.countdown.callback.timeLessThan0();
            this.owner.countdown.timer.cancel();
        }
        // The count is decremented in both branches, so it drops below zero after expiry.
        this.owner.countdown.remainingSeconds -= 1;
    }
}
