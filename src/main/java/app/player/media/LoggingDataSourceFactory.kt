package app.player.media

import androidx.media3.datasource.DataSource

/**
 * 带日志的 DataSource.Factory 包装类
 * 用于创建 LoggingDataSource 实例
 *
 * 监控的是其创建的每一个 DataSource 实例的完整 HTTP 请求生命周期
 *
 * 所有方法均标记为 final，禁止子类覆盖
 */
class LoggingDataSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private val tag: String
) : DataSource.Factory {

    override fun createDataSource(): DataSource {
        // Each call wraps a new upstream source, so byte counts and timings never mix between
        // requests.
        return LoggingDataSource(upstreamFactory.createDataSource(), tag)
    }
}
