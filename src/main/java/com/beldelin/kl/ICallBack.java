/*
 * Groups the callback interfaces; only Func declares a method, a no-argument function() call.
 */
package com.beldelin.kl;

/**
 * Callback types the game hands to MainActivity and MyKlProxy.
 */
public interface ICallBack {
    interface Func {
        void function();
    }

    interface AntiAdditionStatusChangedCallBack {
    }

    interface ZiJieAccountCallBack {
    }
}
