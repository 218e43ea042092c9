// Stand-in for kotlin.jvm.internal.ClassBasedDeclarationContainer (obfuscated): a declaration
// container backed by a Java class.
package c4

interface c_2 {
    fun a(): Class<*>
}
