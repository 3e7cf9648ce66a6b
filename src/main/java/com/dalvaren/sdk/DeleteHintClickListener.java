/*
 * Click handler that switches the held login activity to its DeleteHint state; it keeps no state
 * beyond that activity reference.
 */
package com.dalvaren.sdk;

import android.view.View;


public final class DeleteHintClickListener implements View.OnClickListener {

    public final FutureLoginActivity loginActivity;

    public DeleteHintClickListener(FutureLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        loginActivity.showState(FutureLoginActivity.State.DeleteHint);
    }
}
