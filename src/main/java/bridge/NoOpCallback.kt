/*
 * Callback of type (Int, String) -> Unit that ignores both arguments.
 */
package bridge

object NoOpCallback : (Int, String) -> Unit {
    override fun invoke(value: Int, text: String) {}
}
