/*
 * Opens an external web page from the game view, with auto-login parameters appended to the URL,
 * choosing the page from two stored status flags. Every path first requests a token extension
 * through the view's activity. It then launches an ACTION_VIEW intent from that activity and
 * finishes the game view.
 */
package com.dalvaren.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvaren.sdk.api.API;
import com.dalvaren.sdk.tool.MetaDataTool;
import com.dalvaren.sdk.tool.PrefsTool;

public final class WelfareClickListener implements View.OnClickListener {

    public final DalvaRenView gameView;

    public WelfareClickListener(DalvaRenView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(View v) {
        PrefsTool prefsTool = PrefsTool.INSTANCE;
        // A false profile status sends the user to the redeem URL whatever the redeem status is.
        if (!prefsTool.isProfileStatus()) {
            API.INSTANCE.postTokenExtension(gameView.getActivity());
            String url = MetaDataTool.INSTANCE.redeemUrl();
            gameView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url + KToolKt.getAutoLoginParams())));
            gameView.finish();
        } else if (!prefsTool.isRedeemStatus()) {
            API.INSTANCE.postTokenExtension(gameView.getActivity());
            String url = MetaDataTool.INSTANCE.welfareUrl();
            gameView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url + KToolKt.getAutoLoginParams())));
            gameView.finish();
        } else {
            API.INSTANCE.postTokenExtension(gameView.getActivity());
            String url = MetaDataTool.INSTANCE.welfareUrl();
            gameView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url + KToolKt.getAutoLoginParams())));
            gameView.finish();
        }
    }
}
