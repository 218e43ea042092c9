package app.login

typealias AnalyticsTracker = tracking.AnalyticsTracker
