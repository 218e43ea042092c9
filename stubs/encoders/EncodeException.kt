// Stand-in for the encoders' failure: a value could not be encoded.
package encoders

import java.io.IOException

class EncodeException(message: String) : IOException(message)
