// Stand-in for the fragment library's special-effects operation, named when its animator is canceled.
package fragment

open class EffectOperation
