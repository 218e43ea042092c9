// Stand-in for kotlin.reflect.KProperty (obfuscated), as a marker without reflection.
package h4

interface d_2 : a_2
