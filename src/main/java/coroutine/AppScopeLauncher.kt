package coroutine

/** The bridges' name for the app's one job launcher. */
typealias AppScopeLauncher = app.coroutines.ScopeLauncher
