/*
 * Cancel-button handler for a FutureDialog, also reused by RootClickListener for taps outside the
 * card.
 */
package com.dalvaren.sdk.dialog;

import android.view.View;


public final class CancelClickListener implements View.OnClickListener {

    public final FutureDialog dialog;

    public CancelClickListener(FutureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The listener may be null; the dialog is dismissed after onCancel either way.
        FutureDialog.OnButtonListenerAdapter listener = dialog.getListenerAdapter();
        if (listener != null)
            listener.onCancel();
        dialog.dismiss();
    }
}
