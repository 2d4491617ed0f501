// Stand-in for the lite-card storage SDK's org.brivirel.storage.Request: one call that reached a
// BaseSharedProvider and was not handled by the provider itself (its method, argument and extras).
package org.brivirel.storage

import android.os.Bundle

class Request(val method: String, val arg: String?, val extras: Bundle?)
