/*
 * Contract for one system toggle handler; isSupported reports true unless overridden.
 */
package com.coloros.shortcuts.framework.engine.ipc

import android.content.Context
import android.os.Bundle

/**
 * 系统功能接口
 */
interface IpcProxy {

    fun isSupported(context: Context): Boolean = true

    fun onCall(context: Context, params: Bundle?): Bundle?
}
