/*
 * Rewrites a version-1 player message into a fresh Message. Codes 2000 and 2001 are swapped, codes
 * 1000 and 1002 add or remove the sender's replyTo with NewsBoardCompat, and arg1 carries the
 * current play index.
 */
package player.compat

import android.os.Message

/**
 * 消息队列的转换操作
 **/
object MessageAdapter {

    fun Message.convertMessage(): Message {
        val newMessage = Message.obtain()
        newMessage.what = when (this.what) {
            2000 -> {
                2001
            }
            2001 -> {
                2000
            }
            else -> {
                this.what
            }
        }
        newMessage.replyTo = this.replyTo
        // Registration keys off the incoming code, so 2000 and 2001 never register or remove a
        // client.
        when (this.what) {
            1000 -> {
                NewsBoardCompat.addCallback(this.replyTo)
            }
            1002 -> {
                NewsBoardCompat.removeCallback(this.replyTo)
            }
        }
        newMessage.arg1 = NewsBoardCompat.getCurrentIndex()
        // 设置了一个默认的版本信息
        newMessage.arg2 = 10/* 本地的标记 */
        newMessage.data = this.data
        return newMessage
    }
}
