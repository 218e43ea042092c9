package com.cynomex.fuhy

import S3.H_2
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import c.K_2
import c.L_2
import c.r_2
import c.t_2
import c.u_2
import c.v_2
import c.w_2
import c.x_2
import app.dispatch.DelegatingCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.protobuf.r0_2
import com.cynomex.fuhy.ui.login.SdkLoginActivity
import f.b_2
import app.core.ResourceHolder
import org.json.JSONException
import org.json.JSONObject
import tracking.AnalyticsTracker

class MainActivity : r_2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(2131821193)
        super.onCreate(savedInstanceState)

        // Edge-to-edge system bar setup
        val detectDarkMode = K_2.a
        val statusBarStyle = L_2(0, 0, detectDarkMode)
        val navigationBarStyle = L_2(t_2.a, t_2.b, detectDarkMode)
        val decorView = window.decorView
        val statusBarIsDark = detectDarkMode(decorView.resources)
        val navigationBarIsDark = detectDarkMode(decorView.resources)
        val sdkInt = Build.VERSION.SDK_INT
        val edgeToEdge: u_2 = if (sdkInt >= 30) {
            x_2()
        } else if (sdkInt >= 29) {
            w_2()
        } else if (sdkInt >= 28) {
            v_2()
        } else {
            u_2()
        }
        edgeToEdge.x(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark)
        edgeToEdge.e(window)

        setContentView(2131427388)

        val resourceHolder = ResourceHolder(this, getString(2131755038))
        // Report the install event once, on first launch
        if (!getSharedPreferences("KEY_MAIN_PRE", 0).getBoolean("INSTALLATION", false)) {
            getSharedPreferences("KEY_MAIN_PRE", 0).edit().putBoolean("INSTALLATION", true).apply()
            val firebaseAnalytics = (resourceHolder.firebase as r0_2).b as FirebaseAnalytics
            firebaseAnalytics.a.zza("install", Bundle())
            val tracker = resourceHolder.tracker as AnalyticsTracker
            tracker.logger.logEvent(tracker.context, "af_install", H_2.d())
        }
        val webView = findViewById<WebView>(2131231002)

        val intent = Intent(this, SdkLoginActivity::class.java)
        j(DelegatingCallback(this, webView, resourceHolder, 6), b_2()).a(intent)
    }

    /** [key]'s value in [json] as a string, or [fallback]. */
    fun getJsonValue(json: JSONObject, key: String, fallback: String): String =
        valueOrDefault(this, json, key, fallback).toString()

    /** Tells the player the game can't be reached; retrying reloads the page. */
    fun showNetworkDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.network_error)
            .setPositiveButton(R.string.retry) { _, _ -> findViewById<WebView>(2131231002).reload() }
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
            return if (json.has(key)) json.get(key) else fallback
        }
    }
}
