/*
 * Hosts a WebView screen and starts the login flow. onCreate sets the theme, lays the window out
 * edge to edge for the running API level, and inflates the layout. On first launch only, it logs
 * an install event through both analytics SDKs held by ResourceHolder. It then launches
 * SdkLoginActivity and hands the result to DelegatingCallback together with the WebView and
 * holder. The JSON helpers and the network dialog are called from outside onCreate.
 */
package com.cynomex.fuhy

import analytics.AnalyticsHandle
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import edgetoedge.DefaultDarkScrim
import edgetoedge.DefaultLightScrim
import edgetoedge.EdgeToEdgeApi28
import edgetoedge.EdgeToEdgeApi29
import edgetoedge.EdgeToEdgeApi30
import edgetoedge.EdgeToEdgeBase
import edgetoedge.SystemBarStyle
import app.dispatch.DelegatingCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import app.core.ResourceHolder
import org.json.JSONException
import org.json.JSONObject
import tracking.AnalyticsTracker

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so it applies when views are created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        // Edge-to-edge system bar setup
        val detectDarkMode = SystemBarStyle.detectDarkMode
        // The status bar gets 0 for both colors, while the navigation bar gets the default light
        // and dark scrims.
        val statusBarStyle = SystemBarStyle(0, 0, detectDarkMode)
        val navigationBarStyle = SystemBarStyle(DefaultLightScrim, DefaultDarkScrim, detectDarkMode)
        val decorView = window.decorView
        // Both flags come from the same resources, so they are always equal.
        val statusBarIsDark = detectDarkMode(decorView.resources)
        val navigationBarIsDark = detectDarkMode(decorView.resources)
        val sdkInt = Build.VERSION.SDK_INT
        // The highest matching branch wins: API 31 uses EdgeToEdgeApi30, and API 29 uses
        // EdgeToEdgeApi29.
        val edgeToEdge: EdgeToEdgeBase = if (sdkInt >= 30) {
            EdgeToEdgeApi30()
        } else if (sdkInt >= 29) {
            EdgeToEdgeApi29()
        } else if (sdkInt >= 28) {
            EdgeToEdgeApi28()
        } else {
            EdgeToEdgeBase()
        }
        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark)
        edgeToEdge.adjustLayoutInDisplayCutoutMode(window)

        setContentView(R.layout.activity_main)

        val resourceHolder = ResourceHolder(this, getString(R.string.af_dev_key))
        // Report the install event once, on first launch
        if (!getSharedPreferences("KEY_MAIN_PRE", MODE_PRIVATE).getBoolean("INSTALLATION", false)) {
            getSharedPreferences("KEY_MAIN_PRE", MODE_PRIVATE).edit().putBoolean("INSTALLATION", true).apply()
            // These casts throw ClassCastException if the holder carries other types.
            val firebaseAnalytics = (resourceHolder.firebase as AnalyticsHandle).sdk as FirebaseAnalytics
            firebaseAnalytics.logEvent("install", Bundle())
            val tracker = resourceHolder.tracker as AnalyticsTracker
            tracker.sdk.logEvent(tracker.context, "af_install", emptyMap())
        }
        val webView = findViewById<WebView>(R.id.web_view)

        val intent = Intent(this, SdkLoginActivity::class.java)
        // Registration happens in onCreate, as the activity result API requires registration
        // before the activity starts. Launching right away opens login immediately, and its result
        // reaches the callback with the WebView, holder and 6.
        registerForActivityResult(StartActivityForResult(), DelegatingCallback(this, webView, resourceHolder, 6)).launch(intent)
    }

    /** [key]'s value in [json] as a string, or [fallback]. */
    fun getJsonValue(json: JSONObject, key: String, fallback: String): String =
        valueOrDefault(this, json, key, fallback).toString()

    /** Tells the player the game can't be reached; retrying reloads the page. */
    fun showNetworkDialog() {
        // The WebView is looked up again on each tap, so retry reloads whatever page it currently
        // holds.
        AlertDialog.Builder(this)
            .setMessage(R.string.network_error)
            .setPositiveButton(R.string.retry) { _, _ -> findViewById<WebView>(R.id.web_view).reload() }
            .show()
    }

    companion object {
        const val NO_FLAGS = 0
        const val TAG = "MainActivity"

        @JvmStatic
        @Throws(JSONException::class)
        fun valueOrDefault(
            @Suppress("UNUSED_PARAMETER") activity: MainActivity,
            json: JSONObject,
            key: String,
            fallback: String
        ): Any {
            // has() is checked first, so get() does not throw for a missing key; the activity
            // argument is ignored.
            return if (json.has(key)) json.get(key) else fallback
        }
    }
}
