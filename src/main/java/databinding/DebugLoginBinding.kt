/*
 * Holds the root layout and views of the debug login layout: the loading group, the login button
 * and the username field.
 */
package databinding

import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import viewbinding.RootBinding

class DebugLoginBinding(
    override val root: ConstraintLayout,
    val loading: Group,
    val login: Button,
    val username: EditText
) : RootBinding
