// Stand-in for the transport runtime's payload encoding: named by its format, e.g. "proto".
package delivery

data class PayloadEncoding(val name: String)
