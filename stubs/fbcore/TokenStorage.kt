// Stand-in for the Facebook SDK's token cache: the preferences the login screen keeps its user in.
package fbcore

import android.content.SharedPreferences

class TokenStorage(val preferences: SharedPreferences)
