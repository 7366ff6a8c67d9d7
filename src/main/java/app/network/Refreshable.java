/*
 * One-method callback through which a Context is passed to request a reload, called by
 * CoinsClickListener after it writes the new coin balance.
 */
package app.network;

import android.content.Context;

public interface Refreshable {
    public void refresh(Context context);
}
