/*
 * Generic activity whose behaviour comes from a control object that BeldelinActivityUtil.start
 * registered under an id in the intent. onCreate looks up the control and attaches itself to it,
 * and later callbacks are forwarded. When the activity finishes, the registry entry is removed and
 * the control is told.
 */
package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host activity for a BeldelinActivityControl (see BeldelinActivityUtil.start).
 */
public class BeldelinActivity extends Activity {
    private BeldelinActivityControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (BeldelinActivityUtil.controls) {
            // Ids start at 1, so a missing extra reads as 0, finds no control, and the activity
            // closes.
            control = BeldelinActivityUtil.controls.get(getIntent().getIntExtra(BeldelinActivityUtil.EXTRA_ID, 0));
        }
        if (control == null) {
            finish();
            return;
        }
        control.activity = this;
        control.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null) control.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) control.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when finishing: a configuration change recreates the activity with the same intent,
        // so the entry must stay for the new instance to find.
        if (control != null && isFinishing()) {
            synchronized (BeldelinActivityUtil.controls) {
                BeldelinActivityUtil.controls.remove(getIntent().getIntExtra(BeldelinActivityUtil.EXTRA_ID, 0));
            }
            control.onDestroy();
        }
    }
}
