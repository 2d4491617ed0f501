/*
 * Extension helpers that build a class-name-plus-hash identity string, or a Koin TypeQualifier,
 * from any object's runtime class.
 */
package galtalix

import org.koin.core.qualifier.TypeQualifier
import org.koin.ext.getFullName

/**
 * 返回对象的标识字符串：完整类名 + @ + hashCode()
 */
fun <T : Any> T.toIdentityString(): String {
    val clsName = this::class.getFullName()
    return "$clsName@${this.hashCode()}"
}

/**
 * 返回以当前对象的类型为限定符的 TypeQualifier。
 */
fun <T : Any> T.toKClass(): TypeQualifier = TypeQualifier(this::class)
