// Stand-in for the Unity engine's player view com.unity3d.player.UnityPlayer (the engine is not available).
// No game runs: the view shows a plain background with a label, records the lifecycle calls it gets,
// takes every input event, and UnitySendMessage keeps and prints every message the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.InputEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /** Every message sent to the game: {gameObject, method, message}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    /** Lifecycle calls received, e.g. "resume", "pause", "windowFocusChanged(true)". */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(30, 58, 95));
        setFocusable(true);
        setFocusableInTouchMode(true);
        TextView label = new TextView(context);
        label.setText("Unity player stand-in");
        label.setTextColor(Color.WHITE);
        label.setTextSize(20);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        messages.add(new String[]{obj, method, msg});
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + msg + ")");
    }

    public void windowFocusChanged(boolean hasFocus) {
        calls.add("windowFocusChanged(" + hasFocus + ")");
    }

    public void newIntent(Intent intent) {
        calls.add("newIntent");
    }

    public void resume() {
        calls.add("resume");
    }

    public void pause() {
        calls.add("pause");
    }

    public void lowMemory() {
        calls.add("lowMemory");
    }

    public void destroy() {
        calls.add("destroy");
    }

    public void configurationChanged(Configuration config) {
        calls.add("configurationChanged");
    }

    /** The player takes every event it is given. */
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
