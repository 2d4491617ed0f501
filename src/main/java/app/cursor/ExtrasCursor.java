/*
 * A MatrixCursor that carries its own Bundle of extras, so a Bundle can travel back to a caller
 * through a Cursor result.
 */
package app.cursor;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;

public class ExtrasCursor extends MatrixCursor {

    public static final String[] DEFAULT_COLUMNS = {"col"};
    private Bundle extras;

    public ExtrasCursor(String[] columnNames, Bundle extras) {
        super(columnNames);
        // The Bundle is copied here, so later changes to the caller's Bundle do not show in this
        // cursor.
        this.extras = new Bundle(extras);
    }

    public static ExtrasCursor create(Bundle extras) {
        // Uses the single placeholder column, for results that carry only extras.
        return new ExtrasCursor(DEFAULT_COLUMNS, extras);
    }

    public static Bundle extrasOf(Cursor cursor) {
        // Returns null for a null cursor instead of throwing.
        return cursor == null ? null : cursor.getExtras();
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

}
