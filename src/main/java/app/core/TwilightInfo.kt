package app.core

/**
 * The twilight state that a type-1 ResourceHolder keeps beside its LocationManager.
 */
class TwilightInfo
