// Stand-in for the Facebook SDK's callback manager implementation: the callback registry.
package fbinternal

typealias ActivityResultHelper = U0.j_2
