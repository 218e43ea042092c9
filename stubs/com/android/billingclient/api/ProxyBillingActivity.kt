// Stand-in for Play Billing's proxy activity: it fires the store's buy intent (whose answer reaches the client as the purchases-updated broadcast) and closes.
package com.android.billingclient.api

import android.app.Activity
import android.app.PendingIntent
import android.os.Bundle

class ProxyBillingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getParcelableExtra<PendingIntent>("BUY_INTENT")!!.send()
        finish()
    }
}
