/*
 * Builds a questionnaire URL from manifest meta-data and passes it to BeldelinProxy to show as a
 * web page. One shared instance holds the context. The three ext values are static, so every later
 * showQuestionnaire call uses whatever the game last set, and they start as empty text.
 */
package com.beldelin.platform.android.questionnair;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Shows a questionnaire page: the URL in manifest meta-data "beldelin.questionnaire_url" with the
 * vote id and ext1..ext3 (set by the game) as query parameters.
 */
public class QuestionnairSdk {
    private static QuestionnairSdk instance;
    private static String ext1 = "", ext2 = "", ext3 = "";
    private final Context context;

    private QuestionnairSdk(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized QuestionnairSdk getInstance(Context context) {
        if (instance == null) instance = new QuestionnairSdk(context);
        return instance;
    }

    public static void setExt1(String ext) { ext1 = ext; }
    public static void setExt2(String ext) { ext2 = ext; }
    public static void setExt3(String ext) { ext3 = ext; }

    /**
     * params, when given, are added to the query too. The listener hears (0, "closed") when the
     * page is closed, or -1 when no questionnaire URL is configured.
     */
    public void showQuestionnaire(Activity activity, int voteId, Bundle params, Beldelin.DialogListener listener) {
        String base = BeldelinUtil.getMetadata(context, "beldelin.questionnaire_url");
        if (TextUtils.isEmpty(base)) {
            listener.onComplete(-1, "no questionnaire url");
            return;
        }
        // Example: a base with no query, voteId 5 and no ext values set gives the query
        // vote_id=5&ext1=&ext2=&ext3=. Uri.Builder encodes each value.
        Uri.Builder uri = Uri.parse(base).buildUpon().appendQueryParameter("vote_id", String.valueOf(voteId))
                .appendQueryParameter("ext1", ext1).appendQueryParameter("ext2", ext2).appendQueryParameter("ext3", ext3);
        if (params != null) {
            // Values go through String.valueOf, so a null value is sent as the text null. A key
            // that repeats vote_id or an ext adds a second parameter rather than replacing the
            // first.
            for (String key : params.keySet()) uri.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        BeldelinProxy.getInstance().showWeb(activity, uri.build().toString(), listener);
    }
}
