/*
 * Stateless click handler that every account-switch button shares through INSTANCE.
 */
package com.dalvaren.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;


public final class SwitchAccountListener implements View.OnClickListener {

    public static final SwitchAccountListener INSTANCE = new SwitchAccountListener();

    private SwitchAccountListener() {
    }

    @Override
    public final void onClick(View v) {
        // Holds no screen: the login screen is the button's own context. Logging out returns it
        // to the login form, where another account signs in.
        Context context = v.getContext();
        // Walks down the ContextWrapper chain, for example through a theme wrapper, until it finds
        // the login activity. If the chain ends anywhere else, the click has no effect.
        while (!(context instanceof FutureLoginActivity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        if (context instanceof FutureLoginActivity)
            ((FutureLoginActivity) context).logout();
    }
}
