package app.core

/** The activity whose compat delegate SavedStateRestorer asks for. */
typealias CompatActivity = core.CoreActivity
