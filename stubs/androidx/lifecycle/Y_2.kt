// Stand-in for the obfuscated ViewModelProvider.OnRequeryFactory.
package androidx.lifecycle

typealias Y_2 = ViewModelProvider.OnRequeryFactory
