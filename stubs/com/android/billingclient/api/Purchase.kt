// Stand-in for Play Billing's Purchase and SkuDetails: the service's JSON answers, parsed.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(originalJson: String) {
    val json = JSONObject(originalJson)

    override fun toString() = "Purchase. Json: $json"
}

class SkuDetails(originalJson: String) {
    val json = JSONObject(originalJson)

    fun getType(): String = json.optString("type")
}
