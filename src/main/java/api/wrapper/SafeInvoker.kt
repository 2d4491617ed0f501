package api.wrapper

import app.scheduler.DefaultScheduler
import app.scheduler.Dispatcher
import result.Result2

/**
 * <Function>: 可安全调用方法的包装类，
 * <Description>: 捕获执行过程中抛出的异常，并将执行结果或异常封装为Result2返回
 */
abstract class SafeInvoker<P, R> {

    private var dispatcher: Dispatcher = DefaultScheduler.instance

    /**
     * 安全执行
     */
    fun invokeSafely(params: P, callFrom: String): Result2<R> {
        return runCatching {
            Result2.Success(execute(params, callFrom))
        }.getOrElse {
            // runCatching catches every Throwable, so Errors are returned as Result2.Error too;
            // anything that is not an Exception becomes a new Exception and loses the original.
            Result2.Error(it as? Exception ?: Exception(""))
        }
    }

    @Throws(RuntimeException::class)
    protected abstract fun execute(params: P, callFrom: String): R
}
