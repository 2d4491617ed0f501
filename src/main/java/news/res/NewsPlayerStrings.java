/*
 * Holds integer ids for the news player's strings, one public static non-final field each.
 */
package news.res;

public final class NewsPlayerStrings {

    /**
     * The two toast ids are consecutive, as are the two play-failure ids, but these groups are not
     * adjacent to each other or to this id.
     */
    public static int ai_news_network_error_des = 2131886160;

    /**
     * 播放失败
     */
    public static int play_fail = 2131886953;

    /**
     * 播放失败网络错误
     */
    public static int play_fail_network = 2131886954;

    /**
     * 第一条
     */
    public static int news_player_toast_news_first = 2131886868;

    /**
     * 最后一条
     */
    public static int news_player_toast_news_last  = 2131886869;
}
