/*
 * Click handler that opens a page chosen by the profile status in an external viewer, then closes
 * DalvaRenActivity.
 */
package com.dalvaren.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvaren.sdk.api.API;
import com.dalvaren.sdk.tool.MetaDataTool;
import com.dalvaren.sdk.tool.PrefsTool;

public final class InGamePersonGetListener implements View.OnClickListener {

    public final DalvaRenActivity activity;

    public InGamePersonGetListener(DalvaRenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // As WelfareClickListener for the overlay view: an unfilled profile opens the redeem URL,
        // otherwise the welfare URL, and the screen finishes after the page is started.
        String url = PrefsTool.INSTANCE.isProfileStatus() ? MetaDataTool.INSTANCE.welfareUrl() : MetaDataTool.INSTANCE.redeemUrl();
        API.INSTANCE.postTokenExtension(activity);
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url + KToolKt.getAutoLoginParams())));
        activity.finish();
    }
}
