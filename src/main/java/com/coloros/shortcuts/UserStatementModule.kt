/*
 * Registers a factory that builds a new UserStatementDialog as the ActivityHandler on each
 * request, from the activity and callback supplied as Koin parameters.
 */
package com.coloros.shortcuts

import callback.ActivityCallback
import com.coloros.shortcuts.baseui.BaseViewModelActivity
import com.coloros.shortcuts.ui.guide.UserStatementDialog
import org.koin.dsl.module
import app.statement.ActivityHandler

/**
 * DI 模块：用户声明弹窗。
 */
object UserStatementModule { val module = module {
    factory<ActivityHandler> { (activity: BaseViewModelActivity<*, *>, callback: ActivityCallback) ->
        UserStatementDialog(activity, callback)
    }
} }
