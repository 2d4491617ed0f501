/*
 * Each call of moshi builds a fresh Moshi with AdapterFactory registered.
 */
package com.oplus.pantanal.drasaria.adapter

import com.squareup.moshi.Moshi
import json.AdapterFactory

internal val moshi: () -> Moshi =
    { Moshi.Builder().add(AdapterFactory()).build() }
