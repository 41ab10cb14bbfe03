package com.valnovio.go4me

import stubs.StubApi

/**
 * Starts the stub API once per JVM and points the app at it. Robolectric loads this object again
 * in its sandbox; the system property makes both copies share the one server.
 */
object TestStub {
    val url: String = System.getProperty("go4me.api.url")
        ?: StubApi.start().url.also { System.setProperty("go4me.api.url", it) }
}
