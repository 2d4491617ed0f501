/*
 * Watches a remote binder. When the binder dies, it queues a what=-1 message, carrying the
 * channel's `l` value, on the service's handler `c`.
 */
package app.channel2;

import android.os.IBinder;

import org.brivirel.features.channel.ChannelService;
import org.brivirel.features.channel.b_2;

public class ChannelDeathRecipient implements IBinder.DeathRecipient {

    public final ChannelService service;
    public final b_2 channel;

    public ChannelDeathRecipient(
        final ChannelService svc, final b_2 chan) {
        service = svc;
        channel = chan;
    }

    /**
     * Android calls this on a binder thread, so the work is handed to the handler's looper rather
     * than done here.
     */
    @Override
    public void binderDied() {
        // Nothing is posted if a -2 or -3 message is already waiting in the queue.
        if (!service.c
            .hasMessages(-2)
            && !service.c
            .hasMessages(-3)) {
            service.c
                .obtainMessage(-1,
                    channel.l)
                .sendToTarget();
        }
    }
}
