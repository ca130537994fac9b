/*
 * Test support: starts one local stub service for the whole test JVM and drives suspending
 * repository calls to completion on Robolectric's main looper.
 */
package com.callavia.android

import android.os.Looper
import com.callavia.stubs.StubService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/** The stub service on stubs/content, on a free port of 127.0.0.1, with callavia.server pointing at it. */
val stubService = StubService(0, File("stubs/content")).also {
    // This runs when this file's top-level state is first touched, which includes the first
    // call(). The rewriter therefore sees the property before any request is sent.
    System.setProperty("callavia.server", "http://127.0.0.1:${it.port}")
}

/**
 * Runs block on the Application that Robolectric created, idling the main looper (where Volley and
 * Tasks deliver) until the call resumes; fails after 10 s.
 */
fun <T> call(block: suspend NewsApplication.() -> T): T {
    var result: Result<T>? = null
    // startCoroutine runs block on this thread until it first suspends. The completion only
    // records the outcome.
    block.startCoroutine(RuntimeEnvironment.getApplication() as NewsApplication, Continuation(EmptyCoroutineContext) { result = it })
    val deadline = System.currentTimeMillis() + 10_000
    while (result == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // getOrThrow rethrows the block's failure, such as a VolleyError, inside the test.
    return (result ?: error("no result in 10 s")).getOrThrow()
}
