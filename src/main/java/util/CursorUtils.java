package util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class CursorUtils {
    /**
     * The first row of the cursor as column name to value: integers as Long, floats as Double,
     * text as String, blobs as byte[] and nulls as null. A null or empty cursor gives null. The
     * cursor is left open for its owner to close.
     */
    public static Map<String, Object> toMap(Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Object value;
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    value = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    value = cursor.getString(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = cursor.getBlob(i);
                    break;
                default:
                    value = null;
                    break;
            }
            map.put(cursor.getColumnName(i), value);
        }
        return map;
    }
}
