/*
 * Reads fact query results from the Bundle inherited from AwarenessResponse, with one getter per
 * result key.
 */
package app.fact2;

import android.os.Bundle;

import awareness.AwarenessResponse;

import com.oplus.contextaware.client.fact.MetisLiteral;

import java.util.ArrayList;
import java.util.HashSet;

public class FactResult extends AwarenessResponse {

    public FactResult(Bundle data) {
        super(data);
    }

    public MetisLiteral getResultLiteral() {
        return bundle.getParcelable("key_result_literal");
    }

    public String getResultString(){
        return bundle.getString("key_result_string");
    }

    public HashSet<MetisLiteral> getResultLiteralSet() {
        ArrayList<MetisLiteral> result = bundle.getParcelableArrayList("key_result_literal_set");
        // A missing list gives an empty set, and duplicate literals collapse when the list is
        // copied into the HashSet.
        if (result == null) return new HashSet<>();
        else return new HashSet<>(result);
    }

    public HashSet<String> getResultStringSet() {
        ArrayList<String> result = bundle.getStringArrayList("key_result_string_set");
        // Unlike the literal set, a missing string list gives null, so callers must check for
        // null.
        if (result == null) return null;
        else return new HashSet<String>(result);
    }
}
