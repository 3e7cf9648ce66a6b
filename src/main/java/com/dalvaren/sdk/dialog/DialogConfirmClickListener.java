/*
 * Confirm-button handler that forwards the click to the dialog's listener adapter when one is set,
 * then dismisses the dialog.
 */
package com.dalvaren.sdk.dialog;

import android.view.View;


public final class DialogConfirmClickListener implements View.OnClickListener {

    public final FutureDialog dialog;

    public DialogConfirmClickListener(FutureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        FutureDialog.OnButtonListenerAdapter listener = dialog.getListenerAdapter();
        if (listener != null)
            listener.onConfirm();
        // Dismissal runs even when no adapter is set.
        dialog.dismiss();
    }
}
