// Stand-in for kotlinx.coroutines.DebugStringsKt, the file class that declares the classSimpleName
// property a c4.PropertyReference names (the real file class can't be named from Kotlin source).
package coroutines

object DebugStringsKt
