// Stand-in for androidx.activity's obfuscated ActivityResult constructor: an intent-sender launch
// parses to androidx's ActivityResult (app.result.ActivityOutcome).
@file:JvmName("ActivityResults")

package e

import android.content.Intent
import androidx.activity.result.ActivityResult

fun a_2(intent: Intent?, resultCode: Int) = ActivityResult(resultCode, intent)
