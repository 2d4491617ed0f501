/*
 * Declares an empty marker interface that ResultContext implements, with no members.
 */
package com.oplus.pantanal.drasaria.adapter.context

interface ResultContract
