package com.belnovia.tech

import android.os.Looper
import android.view.View
import com.belnovia.tech.ui.MainActivity
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app from its manifest (TechApplication, then the launcher MainActivity) with
 * NetworkClient's base-URL setting pointed at a MockWebServer that answers "METHOD /path" from
 * [routes] and 404 otherwise.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    protected val server = MockWebServer()
    protected val routes = ConcurrentHashMap<String, String>()
    /** "METHOD /path" of requests that get no answer, so they stay in flight until the app cancels them. */
    protected val unanswered: MutableSet<String> = ConcurrentHashMap.newKeySet()
    protected lateinit var activity: MainActivity
    /** What reached the main thread's uncaught-exception handler: a crash of the app. */
    private val crashes = mutableListOf<Throwable>()

    @Before
    fun startServer() {
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        server.dispatcher = answering(routes)
        server.start()
    }

    /** Answers "METHOD /path" from [routes], 404 otherwise; leaves [unanswered] ones hanging. */
    protected fun answering(routes: Map<String, String>) = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val key = "${request.method} ${request.path}"
            if (key in unanswered) return MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
            return routes[key]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
    }

    @After
    fun stopServer() {
        Thread.currentThread().uncaughtExceptionHandler = null
        server.shutdown()
        crashes.firstOrNull()?.let { throw AssertionError("the app crashed", it) }
    }

    /** Taps [tab] while the request [key] is in flight and lets the cancelled screen finish. */
    protected fun leaveDuring(key: String, tab: Int, on: MockWebServer = server) {
        val (method, path) = key.split(" ")
        request(method, path, on)
        view<View>(tab).performClick()
        repeat(10) { idle(); Thread.sleep(20) }
    }

    /** Launches the app against [baseUrl] and, when [tab] is given, taps that bottom-navigation item. */
    protected fun launch(tab: Int? = null, baseUrl: String = server.url("/").toString()): MainActivity {
        TechApplication.instance.networkClient.baseUrl = baseUrl
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab?.let { activity.findViewById<View>(it)!!.performClick() }
        idle()
        return activity
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main looper until [condition] holds, while the app's IO calls complete. */
    protected fun waitFor(condition: () -> Boolean) {
        repeat(250) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    protected fun <T : View> view(id: Int): T = activity.findViewById(id)!!

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()

    protected fun waitForToast(text: String) = waitFor { toast() == text }

    /** Takes requests in arrival order until one for [path] comes. */
    protected fun request(method: String, path: String, on: MockWebServer = server): RecordedRequest {
        while (true) {
            val r = on.takeRequest(5, TimeUnit.SECONDS) ?: throw AssertionError("no $method $path")
            if (r.method == method && r.path == path) return r
        }
    }

    companion object {
        fun ok(data: String) = """{"success":true,"data":$data,"error":null,"timestamp":"2026-12-17T00:00:00Z"}"""
        fun refused(error: String) = """{"success":false,"data":null,"error":"$error","timestamp":null}"""
        const val HOTELS = """[{"hotel_id":"h1","name":"Grand Otel","code":"GRD","city":"Antalya"},
            {"hotel_id":"h2","name":"Sahil Otel","code":"SHL","city":null}]"""
    }
}
