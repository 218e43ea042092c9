/*
 * Signed login identity; toString renders account, sign and time as a query string and leaves out
 * displayName.
 */
package login

data class SignedAccount(
    val displayName: String,
    val account: String,
    val sign: String,
    val time: String,
) {
    override fun toString(): String {
        return "ac=$account&sign=$sign&time=$time"
    }

}
