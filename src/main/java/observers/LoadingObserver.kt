package observers

/** Kind 8 of DelegatingCallback: hides the loading group and hands the login result back. */
typealias LoadingObserver = app.dispatch.DelegatingCallback
