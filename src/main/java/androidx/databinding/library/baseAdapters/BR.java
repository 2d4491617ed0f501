package androidx.databinding.library.baseAdapters;

/**
 * Binding variable ids of the data-binding adapters library, which the build writes for each app:
 * the library declares no variables, so only _all (any property) is here.
 */
public class BR {
  public static final int _all = 0;
}
