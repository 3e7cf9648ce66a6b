/*
 * Chooses each text at call time from Beldelin's current language, so a later setLang changes the
 * next result.
 */
package com.beldelin.platform.android;

/**
 * Texts of the platform widgets in the language set by Beldelin.setLang (Chinese for zh/cn,
 * English otherwise).
 */
public class BeldelinLang {
    private static final BeldelinLang instance = new BeldelinLang();

    public static BeldelinLang getInstance() { return instance; }

    private boolean zh() {
        String lang = Beldelin.getLang();
        // The prefix test matches "zh" and forms such as "zh_CN", plus the exact "cn"; an unset
        // language "" gives English.
        return lang.startsWith("zh") || lang.equals("cn");
    }

    public String userCode() { return zh() ? "请输入验证码" : "Verification code"; }

    public String readed() { return zh() ? "我已阅读" : "I have read"; }
}
