// Stand-in for Play Billing's Purchase and SkuDetails: the service's JSON answers, parsed.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(json: String) {
    val c = JSONObject(json)

    override fun toString() = "Purchase. Json: $c"
}

class SkuDetails(json: String) {
    val b = JSONObject(json)

    fun a(): String = b.optString("type")
}
