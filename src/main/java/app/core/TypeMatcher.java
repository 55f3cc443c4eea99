/*
 * Tests whether a class or a field binding matches.
 */
package app.core;

public interface TypeMatcher {

	boolean matchesType(Class<?> cls);

	boolean matches(FieldBinding property);
}
