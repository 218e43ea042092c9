// Stand-in for kotlin.jvm.internal.FunctionBase (obfuscated): a function object with its arity.
package c4

typealias f_2<R> = kotlin.jvm.internal.FunctionBase<R>
