/*
 * EventBus payload from the address dialog: confirm sets need true and passes the tag.
 */
package com.coloros.shortcuts.helper

data class RefreshAddressEvent(val need: Boolean, val tag: String? = null)
