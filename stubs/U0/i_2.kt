// Stand-in for the Facebook SDK's request code offsets.
package U0

enum class i_2(private val offset: Int) {
    Login(0);

    fun a(): Int = 0xface + offset

    fun toRequestCode(): Int = a()
}
