// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.adapter.context.BaseContext:
// the context an adapter records its outcome on. The SDK's context class in this package is
// ResultContext (result code, message, bundles, params, response listener), so the name is joined to it.
package com.oplus.pantanal.drasaria.adapter.context

typealias BaseContext = ResultContext
