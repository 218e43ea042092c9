package com.cynomex.fuhy.ui.login

import action.AfterTextChangedAction
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.P_2
import app.dispatch.DelegatingCallback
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
        val view = layoutInflater.inflate(2131427356, null, false)
        val layout = view as ConstraintLayout

        // 逐个查找布局中的子视图，缺失时抛出异常。
        var missingId = 2131230970
        // missingId is set before each lookup, so the exception below names the first view that
        // came back null. The ImageView and ProgressBar only have to exist; they are not kept in
        // the binding.
        if (P_2.h<ImageView>(view, 2131230970) != null) {
            missingId = 2131230995
            val loading = P_2.h<Group>(view, 2131230995)
            if (loading != null) {
                missingId = 2131230996
                if (P_2.h<ImageView>(view, 2131230996) != null) {
                    missingId = 2131230997
                    if (P_2.h<ProgressBar>(view, 2131230997) != null) {
                        missingId = 2131230998
                        val login = P_2.h<Button>(view, 2131230998)
                        if (login != null) {
                            missingId = 2131231252
                            val username = P_2.h<EditText>(view, 2131231252)
                            if (username != null) {
                                // binding is assigned only on this path and every other path
                                // throws, so onCreate never returns with binding unset.
                                binding = DebugLoginBinding(layout, loading, login, username)

                                setupLoginView(
                                    binding,
                                    binding.loading,
                                    getString(2131755130),
                                    DelegatingCallback(binding.login, username, this, 7)
                                )

                                // 初始时禁用登录按钮，输入框不可通过触摸获得焦点。
                                binding.login.isEnabled = false
                                username.isFocusableInTouchMode = false
                                username.addTextChangedListener(
                                    TextWatcherAdapter(AfterTextChangedAction(2, this, username))
                                )
                                binding.login.setOnClickListener(LoginButtonListener(binding.loading, this, username, 0))
                                return
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id is unknown, and that
        // exception replaces the NullPointerException below.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
