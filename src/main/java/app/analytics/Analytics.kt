package app.analytics

typealias Analytics = app.core.ResourceHolder
