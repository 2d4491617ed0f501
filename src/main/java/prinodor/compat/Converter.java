/*
 * Generic one-way conversion of a single value from one type to another.
 */
package prinodor.compat;

public interface Converter<From, To> {
    To convert(From from);
}
