/*
 * Singleton holding mutable region and channel codes, both 0 until updated. staticUrl and restUrl
 * pass the current pair to FeedbackUrls on every read, so an update takes effect for later reads
 * and nothing is cached.
 */
package app.env

/**
 * 环境配置类，保存地区码、产品标识和环境变量，并提供 Feedback 服务地址
 */
object EnvConfig {
    private var channelCode: Int = 0

    private var regionCode: Int = 0

    /**
     * 环境变量
     */
    private var env: String = "prod"

    /**
     * 获取Static服务地址
     */
    @JvmStatic
    val staticUrl: String
        get() = FeedbackUrls.getStaticHost(regionCode, channelCode)
    /**
     * 获取Rest服务地址
     */
    @JvmStatic
    val restUrl: String
        get() = FeedbackUrls.getRestHost(regionCode, channelCode)

    @JvmStatic
    fun updateRegionCode(code: Int) {
        regionCode = code
    }

    @JvmStatic
    fun updateChannelCode(code: Int) {
        channelCode = code
    }
}
