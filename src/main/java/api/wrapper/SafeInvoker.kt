package api.wrapper

import app.scheduler.DefaultScheduler
import app.scheduler.Dispatcher
import result.InvokeResult

/**
 * <Function>: 可安全调用方法的包装类，
 * <Description>: 捕获执行过程中抛出的异常，并将执行结果或异常封装为InvokeResult返回
 */
abstract class SafeInvoker<P, R> {

    private var dispatcher: Dispatcher = DefaultScheduler.instance

    /**
     * 安全执行
     */
    fun invokeSafely(params: P, callFrom: String): InvokeResult<R> {
        return runCatching {
            InvokeResult.Success(execute(params, callFrom))
        }.getOrElse {
            // runCatching catches every Throwable, so Errors are returned as InvokeResult.Error too;
            // anything that is not an Exception becomes a new Exception and loses the original.
            InvokeResult.Error(it as? Exception ?: Exception(""))
        }
    }

    @Throws(RuntimeException::class)
    protected abstract fun execute(params: P, callFrom: String): R
}
