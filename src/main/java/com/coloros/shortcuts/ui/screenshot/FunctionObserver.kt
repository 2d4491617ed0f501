package com.coloros.shortcuts.ui.screenshot

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 函数式观察者类
 * 用于将函数式接口适配为标准的Observer接口
 */
internal class FunctionObserver<T>(private val function: Function1<T?, Unit>) : Observer<T?>,
    FunctionAdapter {

    /**
     * 当观察到的数据发生变化时调用函数
     * @param value 变化后的新值
     */
    override fun onChanged(value: T?) {
        function.invoke(value)
    }

    /**
     * 获取函数委托对象
     * @return 函数对象
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * 判断两个观察者是否相等
     * 通过比较其函数委托对象来确定相等性
     * @param other 另一个观察者对象
     * @return 如果两个观察者相等则返回true，否则返回false
     */
    override fun equals(other: Any?): Boolean {
        // Equality depends only on the wrapped function, so two wrappers around the same function
        // are equal.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    /**
     * 计算哈希码
     * 基于函数委托对象的哈希码
     * @return 哈希码值
     */
    override fun hashCode(): Int {
        // Hashes the same function that equals compares, so equal observers hash alike.
        return this.functionDelegate.hashCode()
    }
}
