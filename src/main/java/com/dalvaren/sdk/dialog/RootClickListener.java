/*
 * Click handler for the FutureDialog root that creates a new CancelClickListener on each tap and
 * forwards the tap to it.
 */
package com.dalvaren.sdk.dialog;

import android.view.View;


public final class RootClickListener implements View.OnClickListener {

    public final FutureDialog dialog;

    public RootClickListener(FutureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A tap on the dimmed area around the card counts as Cancel. The root also keeps taps from
        // reaching the screen under the dialog, which is an ordinary fragment in the content view.
        new CancelClickListener(dialog).onClick(v);
    }
}
