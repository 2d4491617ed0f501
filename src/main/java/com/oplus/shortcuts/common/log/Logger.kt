package com.oplus.shortcuts.common.log

/**
 * 日志打印接口类
 * 定义基本的调试、信息、警告和错误日志输出方法
 */
interface Logger {
    /**
     * 获取日志级别
     * 返回当前日志记录的级别，用于控制日志输出的详细程度
     */
    fun getLogLevel(): Int

    /**
     * 调试日志
     */
    fun d(tag: String, msg: String, e: Throwable? = null)

    /**
     * 信息日志
     */
    fun i(tag: String, msg: String, e: Throwable? = null)

    /**
     * 警告日志
     */
    fun w(tag: String, msg: String, e: Throwable? = null)

    /**
     * 错误日志
     */
    fun e(tag: String, msg: String, e: Throwable? = null)
}
