/*
 * Compresses and decompresses strings, pairing each result with an integer or boolean.
 */
package com.oplus.cardwidget.domain.pack.process;

import kotlin.Pair;

public interface IDataCompress {
    Pair<String, Integer> compress(String value);

    Pair<String, Boolean> decompress(String value);
}
