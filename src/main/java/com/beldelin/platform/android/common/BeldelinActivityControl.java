/*
 * Base class with empty hooks; subclasses override what they need and use activity, which is set
 * just before onCreate and replaced whenever the host is recreated.
 */
package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Drives a BeldelinActivity started by BeldelinActivityUtil.start; activity is that host.
 */
public class BeldelinActivityControl {
    protected Activity activity;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called once the host activity is finishing.
     */
    public void onDestroy() {
    }
}
