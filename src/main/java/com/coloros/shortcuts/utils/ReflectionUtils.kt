/*
 * Writes a value into a named field of an object, even a private one, by searching the object's
 * class and then each superclass for a declared field of that name.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.LogUtils2
import java.lang.reflect.Field

/**
 * 工具类
 *
 * 获取通过反射技术获取对象中指定的成员名称，成员名称需与对象中实际命名一致
 *
 * @see setFieldValue
 */
object ReflectionUtils {
    /**
     * 获取通过反射技术获取对象中指定的成员名称，成员名称需与对象中实际命名一致，找不到时继续在父类中查找
     *
     * @param clazz 对象的类
     * @param name  变量名称
     * @return  指定的成员
     */
    private fun findField(name: String, clazz: Class<*>): Field? {
        return try {
            // getDeclaredField sees only fields declared on this exact class, so a miss recurses
            // to the superclass until there is none; a field declared on the parent is found on
            // the second step.
            clazz.getDeclaredField(name)
        } catch (e: NoSuchFieldException) {
            val superClass = clazz.superclass
            if (superClass != null) {
                findField(name, superClass)
            } else null
        }.also {
            // Runs at every recursion level, so one lookup logs once per class visited.
            LogUtils2.logDebug(
                "ReflectionUtils",
                "getFieldByNameIncludingSuperclasses: $it"
            )
        }
    }

    /**
     * 通过反射的方式到非公开对象插入新的值，成员名称需与对象中实际命名一致
     *
     * @param obj 需要插入新值的对象
     * @param variable 成员名称
     * @param value 需要插入的值
     */
    @JvmStatic
    fun setFieldValue(obj: Any, variable: String, value: Any?) {
        LogUtils2.logDebug("ReflectionUtils", "setVariableValueInObject: ")
        val field: Field? = obj::class.java.let {
            findField(variable, it)
        }
        // A field missing from the whole hierarchy leaves the object unchanged and logs no error.
        if (field != null) {
            field.isAccessible = true
            try {
                // A value of the wrong type makes Field.set throw IllegalArgumentException, which
                // is not caught here.
                field[obj] = value
            } catch (e: IllegalAccessException) {
                LogUtils2.logError("Shortcut", "setVariableValueInObject error", e)
            }
        }
    }
}
