/*
 * Lets a type expose its log level as an integer.
 */
package drasaria.log

interface LogLevelValue {
    fun getLevel(): Int
}
