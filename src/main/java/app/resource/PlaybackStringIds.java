package app.resource;

import com.coloros.shortcuts.R;

/**
 * Raw resource ids of the playback screens' empty and no-network animations.
 */
public final class PlaybackStringIds {
    public static int no_content1 = R.raw.no_content1;
    public static int no_content_night1 = R.raw.no_content_night1;
    public static int no_network_connection1 = R.raw.no_network_connection1;
    public static int no_network_connection_night1 = R.raw.no_network_connection_night1;
}
