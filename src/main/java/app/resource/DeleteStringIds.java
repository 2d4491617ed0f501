/*
 * Because the field is not final, callers read it at runtime.
 */
package app.resource;

import com.coloros.shortcuts.R;

/**
 * Plural string resource ids.
 */
public final class DeleteStringIds {
    public static int topic_podcast_desc_plurals = R.plurals.topic_podcast_desc_plurals;
}
