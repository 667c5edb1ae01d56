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
    protected lateinit var activity: MainActivity

    @Before
    fun startServer() {
        server.dispatcher = answering(routes)
        server.start()
    }

    /** Answers "METHOD /path" from [routes], 404 otherwise. */
    protected fun answering(routes: Map<String, String>) = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse =
            routes["${request.method} ${request.path}"]?.let { MockResponse().setBody(it) }
                ?: MockResponse().setResponseCode(404)
    }

    @After
    fun stopServer() = server.shutdown()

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
    protected fun request(method: String, path: String): RecordedRequest {
        while (true) {
            val r = server.takeRequest(5, TimeUnit.SECONDS) ?: throw AssertionError("no $method $path")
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
