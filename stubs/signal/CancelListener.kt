// Stand-in for the cancel listener of androidx.core's CancellationSignal.
package signal

typealias CancelListener = androidx.core.os.CancellationSignal.OnCancelListener
