/*
 * Holds the SDK login layout's root and views; LoginRetryAction toggles both buttons, and the
 * sign-in handlers hide loading.
 */
package databinding

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import viewbinding.RootBinding

class SdkLoginBinding(
    override val root: ConstraintLayout,
    val fbLogin: Button,
    val ggLogin: Button,
    val loading: Group
) : RootBinding
