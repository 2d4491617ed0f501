/*
 * Exposes one shared OuidCacheWriter, created once when this class is first initialized.
 */
package app.identity;

public abstract class IdentityHolder {
    public static final OuidCacheWriter preloader = new OuidCacheWriter();
}
