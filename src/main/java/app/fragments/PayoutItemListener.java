/*
 * Callback for PaytmPayoutAdapter rows that keeps a reference to its PayoutFragment.
 */
package app.fragments;

import app.adapter.PaytmPayoutAdapter;

public class PayoutItemListener implements PaytmPayoutAdapter.PaytmPayoutCallback {
    public final PayoutFragment host;

    public PayoutItemListener(PayoutFragment host) {
        this.host = host;
    }
}
