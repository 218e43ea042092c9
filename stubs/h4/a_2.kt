// Stand-in for kotlin.reflect.KCallable (obfuscated), as a marker without reflection.
package h4

interface a_2
