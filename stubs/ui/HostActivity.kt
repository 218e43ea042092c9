// Stand-in: the host activity SavedStateRestorer is given is the AppCompat-style base activity.
package ui

typealias HostActivity = core.CoreActivity
