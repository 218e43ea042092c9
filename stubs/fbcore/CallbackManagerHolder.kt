// Stand-in for the Facebook SDK's callback manager: the callback registry under its interface name.
package fbcore

typealias CallbackManagerHolder = fbinternal.ActivityResultHelper
