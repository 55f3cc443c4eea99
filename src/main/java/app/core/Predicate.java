package app.core;

/**
 * Determines a true or false value for the input of type {@code T}.
 *
 * @param <T> The input type.
 */
public interface Predicate<T> {

	/**
	 * Evaluates this function on the given {@code input}.
	 */
	boolean apply(T input);
}
