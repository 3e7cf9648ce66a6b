/*
 * Click handler that leaves the DalvaRenView overlay for the deposit site in an external viewer.
 */
package com.dalvaren.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvaren.sdk.api.API;
import com.dalvaren.sdk.tool.MetaDataTool;

public final class BillMoreClickListener implements View.OnClickListener {

    public final DalvaRenView gameView;

    public BillMoreClickListener(DalvaRenView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void onClick(View v) {
        // The list shows one month; the full deposit history is on the deposit site.
        API.INSTANCE.postTokenExtension(gameView.getActivity());
        // getAutoLoginParams is appended to the deposit URL, so the page opens with the stored
        // token, id and game id. postTokenExtension is called first, and the overlay finishes only
        // after the viewer has started.
        gameView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(MetaDataTool.INSTANCE.goDepositUrl() + KToolKt.getAutoLoginParams())));
        gameView.finish();
    }
}
