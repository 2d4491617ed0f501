/*
 * Immutable value event holding one flag, finish, with data-class equality.
 */
package app.statement

data class UserStatementEvent(val finish: Boolean)
