/*
 * Supplies the host strings for EnvConfig, which calls these functions on every read of staticUrl
 * and restUrl and passes its current region and channel codes.
 */
package app.env

/**
 * Feedback服务地址，当前与传入参数无关，固定返回同一地址
 */
object FeedbackUrls {
    
    /**
     * 获取Static服务地址
     * 
     * @return Static服务地址
     */
    fun getStaticHost(regionCode: Int, channelCode: Int): String {
        return "https://static-cn-feedback.service.example"
    }
    
    /**
     * 获取Rest服务地址
     * 
     * @return Rest服务地址
     */
    fun getRestHost(regionCode: Int, channelCode: Int): String {
        return "https://rest-cn-feedback.service.example"
    }
    
}
