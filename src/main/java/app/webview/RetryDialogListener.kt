/*
 * Clears a shared flag when the player picks retry, so code looping on that flag stops waiting.
 */
package app.webview

import android.content.DialogInterface
import android.util.Log
import kotlin.jvm.internal.Ref
import version.VersionComparator

/** 玩家选择重试后结束等待 */
class RetryDialogListener(
	val outter: VersionComparator,
	val isSleep: Ref.BooleanRef
): DialogInterface.OnClickListener {

	override fun onClick(dialog: DialogInterface?, which: Int) {
		Log.d(outter.tag, "切片 玩家选择 重试!")
		isSleep.element = false
	}
}
