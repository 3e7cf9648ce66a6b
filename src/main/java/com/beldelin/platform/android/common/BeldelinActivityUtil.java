/*
 * Registry that hands control objects to BeldelinActivity through an int id in the intent, since
 * the control object itself is not put in the extras.
 */
package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

public class BeldelinActivityUtil {
    static final String EXTRA_ID = "beldelin.control_id";
    static final SparseArray<BeldelinActivityControl> controls = new SparseArray<>();
    private static int nextId = 0;

    /**
     * Starts a BeldelinActivity that hands its lifecycle to control.
     */
    public static void start(Context context, BeldelinActivityControl control) {
        int id;
        synchronized (controls) {
            // Pre-increment makes the first id 1, which keeps 0 free as the not-found value.
            id = ++nextId;
            controls.put(id, control);
        }
        Intent intent = new Intent(context, BeldelinActivity.class).putExtra(EXTRA_ID, id);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
