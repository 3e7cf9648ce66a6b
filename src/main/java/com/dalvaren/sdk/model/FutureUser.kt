/*
 * String constants for reporting a game role: role, server and guild field keys, plus event names
 * such as ENTER_SERVER, LEVEL_UP and EXIT_GUILD.
 */
package com.dalvaren.sdk.model

/**
 * Every value equals its constant's name. ROLE_NAME has the same value as FutureDeposit.ROLE_NAME,
 * so the two are interchangeable as keys.
 */
object FutureUser {

    /** 回報項目 */
    const val SUBMIT_TYPE = "SUBMIT_TYPE"

    /** 遊戲設定流水序號 */
    const val SERIAL_NUMBER = "SERIAL_NUMBER"

    /** 角色id */
    const val ROLE_ID = "ROLE_ID"

    /** 角色名稱 */
    const val ROLE_NAME = "ROLE_NAME"

    /** 角色等級 */
    const val ROLE_LEVEL = "ROLE_LEVEL"

    /** 角色戰力 */
    const val ROLE_COMBAT = "ROLE_COMBAT"

    /** 伺服器編號 */
    const val ROLE_SERVER_ID = "ROLE_SERVER_ID"

    /** 伺服器名稱 */
    const val ROLE_SERVER_NAME = "ROLE_SERVER_NAME"

    /** 角色VIP等級 */
    const val ROLE_VIP_LEVEL = "ROLE_VIP_LEVEL"

    /** 角色餘額 */
    const val ROLE_BALANCE = "ROLE_BALANCE"

    /** 公會id */
    const val ROLE_GUILD_ID = "ROLE_GUILD_ID"

    /** 公會名稱 */
    const val ROLE_GUILD_NAME = "ROLE_GUILD_NAME"

    /** 進入伺服器時間 */
    const val ENTER_SERVER = "ENTER_SERVER"

    /** 角色升級時間 */
    const val LEVEL_UP = "LEVEL_UP"

    /** 建立角色時間 */
    const val CREATE_ROLE = "CREATE_ROLE"

    /** 刪除角色時間 */
    const val DELETE_ROLE = "DELETE_ROLE"

    /** 進入公會時間點 */
    const val ENTER_GUILD = "ENTER_GUILD"

    /** 退出公會時間點 */
    const val EXIT_GUILD = "EXIT_GUILD"
}
