// Stand-in for the Facebook SDK's request code offsets.
package fbinternal

enum class LoginType(private val offset: Int) {
    Login(0);

    fun toRequestCode(): Int = 0xface + offset
}
