/*
 * Runs AACEncoder's crash_test on an AsyncTask background thread. The pre- and post-execute hooks
 * are empty, so nothing is reported back to the UI thread.
 */
package com.beldelin.flower;

import android.os.AsyncTask;

import com.todoroo.aacenc.AACEncoder;

class CrashTestTask extends AsyncTask<Void, Integer, Void> {
    AACEncoder encoderTest;

    @Override
    protected Void doInBackground(Void... array) {
        encoderTest = new AACEncoder();
        encoderTest.crash_test();
        return null;
    }

    @Override
    protected void onPreExecute() {
        // nothing to do here
    }

    @Override
    protected void onPostExecute(Void arg) {
        // nothing to do here
    }

}
