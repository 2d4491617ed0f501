package dispatch

import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

abstract class ActionHandler<I> {

    /**
     * 不带选项执行
     *
     * @param input 输入数据
     */
    open fun dispatch(input: I) {
        // Plain dispatch always passes null options, so execute must accept null.
        execute(input, null)
    }

    /**
     * 按指定选项执行
     *
     * @param input 输入数据
     * @param options 可为空的选项
     */
    abstract fun execute(input: I, options: ActivityOptionsCompat?)

    /**
     * 获取当前 handler 对应的 contract
     */
    abstract fun getDispatcher(): ActivityResultContract<I, *>

    /**
     * 释放资源
     */
    abstract fun release()
}
