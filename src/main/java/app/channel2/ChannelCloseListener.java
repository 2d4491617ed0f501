/*
 * Detaches a channel listener when its channel closes: it removes itself from the channel's
 * collection `j` and unlinks its death recipient from the messenger's binder. The constructor
 * takes a ChannelService but keeps no reference to it.
 */
package app.channel2;

import android.os.IBinder;
import android.os.Messenger;

import listener.ChannelListener;

import org.brivirel.features.channel.ChannelService;
import org.brivirel.features.channel.b_2;

public class ChannelCloseListener extends ChannelListener {

    public final b_2 channel;
    public final Messenger messenger;
    public final IBinder.DeathRecipient recipient;

    public ChannelCloseListener(final ChannelService svc,
                                final b_2 chan,
                                final Messenger ms,
                                final IBinder.DeathRecipient recip) {
        channel = chan;
        messenger = ms;
        recipient = recip;
    }

    @Override
    public void onClose(final ChannelReply reply,
                        final int code,
                        final String message) {
        // Removing this listener first means the channel holds no reference to it after close.
        channel.j
            .remove(this);
        // Unlinking means binder death after close no longer reaches the recipient; flags 0 match
        // the usual linkToDeath call.
        messenger.getBinder()
            .unlinkToDeath(recipient, 0);
    }
}
