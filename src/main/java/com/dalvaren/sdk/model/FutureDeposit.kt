package com.dalvaren.sdk.model

/**
 * Key names for deposit data. ORDER_TYPE holds one of IOS, ANDROID or THIRD (0 to 2).
 */
object FutureDeposit {

    /** 商品Id */
    const val ITEM_ID = "ITEM_ID"

    /** 商品名稱*/
    const val ITEM_NAME = "ITEM_NAME"

    /** 商品金額(不含折扣的總金額) */
    const val AMOUNT = "AMOUNT"

    /** 商店內購所回傳的訂單編號 */
    const val STORE_ORDER_ID = "STORE_ORDER_ID"

    /** 廣告商所回傳的訂單編號 */
    const val THIRD_ORDER_ID = "THIRD_ORDER_ID"

    /** 訂單類型
     * @see IOS
     * @see ANDROID
     * @see THIRD
     */
    const val ORDER_TYPE = "ORDER_TYPE"

    /** 角色名稱 */
    const val ROLE_NAME = "ROLE_NAME"

    /** 角色所在伺服器名稱 */
    const val SERVER_NAME = "SERVER_NAME"

    /** 儲值時間(訂單產生時間) */
    const val DEPOSIT_TIME = "DEPOSIT_TIME"

    /** iOS訂單 */
    const val IOS = 0

    /** android訂單 */
    const val ANDROID = 1

    /** 第三方訂單 */
    const val THIRD = 2
}
