// Stand-in for the Facebook SDK's exception.
package fbcore

class SdkException(message: String?) : RuntimeException(message)
