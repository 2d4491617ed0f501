// Stand-in for the OEM Pantanal (drasaria) SDK's com.oplus.pantanal.drasaria.adapter.context.IResultContract:
// the SDK's result contract in this package is ResultContract, so the name is joined to it.
package com.oplus.pantanal.drasaria.adapter.context

typealias IResultContract = ResultContract
