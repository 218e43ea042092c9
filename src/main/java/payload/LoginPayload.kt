package payload

/** A signed account: [sign] is the MD5 of account + time + sign key. */
data class LoginPayload(
    val displayName: String,
    val account: String,
    val sign: String,
    val time: String
)
