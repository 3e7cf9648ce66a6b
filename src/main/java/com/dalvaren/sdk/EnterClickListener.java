/*
 * Handles the enter button: marks the shared singleton as entered, informs any login listener,
 * reports the active user, then closes the login activity.
 */
package com.dalvaren.sdk;

import android.view.View;

import com.dalvaren.sdk.api.API;
import com.dalvaren.sdk.tool.PrefsTool;

public final class EnterClickListener implements View.OnClickListener {

    public final FutureLoginActivity loginActivity;

    public EnterClickListener(FutureLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        Singleton.INSTANCE.setEnter(true);
        FutureSDK.LoginListener listener = Singleton.INSTANCE.getLoginListener();
        // The listener is optional; without one the callback is skipped, but the active-user
        // report and finish still run.
        if (listener != null)
            listener.onEnter(String.valueOf(PrefsTool.INSTANCE.getID()), PrefsTool.INSTANCE.getAccount());
        API.INSTANCE.postActiveUser(loginActivity);
        loginActivity.finish();
    }
}
