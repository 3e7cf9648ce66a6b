/*
 * Pairs a fixed login type with an account and token read from PrefsTool on each access.
 */
package com.dalvaren.sdk.model

import com.dalvaren.sdk.tool.PrefsTool

open class FutureEntity(val loginType: String) {

    val account: String get() = PrefsTool.account

    val token: String get() = PrefsTool.token
}
