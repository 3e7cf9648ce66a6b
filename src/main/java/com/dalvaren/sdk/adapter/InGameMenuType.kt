/*
 * Names the five in-game menu entries, each with an integer value.
 */
package com.dalvaren.sdk.adapter

enum class InGameMenuType(val value: Int) {
    Person(0), Bill(1), Service(2), Gift(3), Deposit(4)
}
