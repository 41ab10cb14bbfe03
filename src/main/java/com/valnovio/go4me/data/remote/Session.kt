/*
 * Login state shared across threads: a volatile token and customer name, where being logged in
 * means only that the token is non-null.
 */
package com.valnovio.go4me.data.remote

object Session {
    @Volatile var token: String? = null
    @Volatile var customerName: String? = null

    val isLoggedIn: Boolean get() = token != null

    fun clear() {
        token = null
        customerName = null
    }
}
