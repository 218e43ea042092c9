/*
 * Inflates the debug login layout and checks for each required child view in a fixed order. Only
 * when all of them are present does it build a DebugLoginBinding, hand it to setupLoginView from
 * BaseLoginActivity, and then wire up the username field and the login button. missingId always
 * holds the ID of the view being looked up, so the first failed lookup names that view in the
 * thrown exception.
 */
package com.cynomex.fuhy.ui.login

import action.AfterTextChangedAction
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import app.dispatch.DelegatingCallback
import com.cynomex.fuhy.R
import databinding.DebugLoginBinding
import login.BaseLoginActivity
import login.LoginButtonListener
import watcher.TextWatcherAdapter

/**
 * 调试渠道登录界面：输入用户名登录。
 */
class DebugLoginActivity : BaseLoginActivity() {

    lateinit var binding: DebugLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_debug_login, null, false)
        // The root of the layout must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        val layout = view as ConstraintLayout

        // 逐个查找布局中的子视图，缺失时抛出异常。
        var missingId = R.id.background
        // background, loading_image and loading_progress are only checked for presence. They are
        // not kept in the binding.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.background) != null) {
            missingId = R.id.loading
            val loading = ViewBindings.findChildViewById<Group>(view, R.id.loading)
            if (loading != null) {
                missingId = R.id.loading_image
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.loading_image) != null) {
                    missingId = R.id.loading_progress
                    if (ViewBindings.findChildViewById<ProgressBar>(view, R.id.loading_progress) != null) {
                        missingId = R.id.login
                        val login = ViewBindings.findChildViewById<Button>(view, R.id.login)
                        if (login != null) {
                            missingId = R.id.username
                            val username = ViewBindings.findChildViewById<EditText>(view, R.id.username)
                            if (username != null) {
                                // This line is reached only after all six lookups succeed.
                                binding = DebugLoginBinding(layout, loading, login, username)

                                // The callback gets the login button, the username field, this
                                // activity and the value 7.
                                setupLoginView(
                                    binding,
                                    binding.loading,
                                    getString(R.string.app_url),
                                    DelegatingCallback(binding.login, username, this, 7)
                                )

                                // 初始时禁用登录按钮，输入框不可通过触摸获得焦点。
                                binding.login.isEnabled = false
                                username.isFocusableInTouchMode = false
                                // Text changes in the username field go to an action built with 2,
                                // this activity and the field.
                                username.addTextChangedListener(
                                    TextWatcherAdapter(AfterTextChangedAction(2, this, username))
                                )
                                binding.login.setOnClickListener(LoginButtonListener(binding.loading, this, username, 0))
                                // Returning here skips the throw below, which runs only when a
                                // lookup failed.
                                return
                            }
                        }
                    }
                }
            }
        }
        // For example, if the login button is absent, missingId is R.id.login, because it was
        // assigned just before that lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
