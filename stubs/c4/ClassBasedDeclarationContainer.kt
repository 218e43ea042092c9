// Stand-in for kotlin.jvm.internal.ClassBasedDeclarationContainer: a declaration container backed by
// a Java class (getJClass()). The real one is a Kotlin property that also asks for the container's
// members, which c4.PackageReference does not have.
package c4

interface ClassBasedDeclarationContainer {
    fun getJClass(): Class<*>
}
