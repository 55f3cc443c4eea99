/*
 * Returns a fresh insertion-ordered LinkedHashSet per get; the constructor argument is ignored.
 */
package app.core;

import java.util.LinkedHashSet;

public class LinkedHashSetFactory implements ValueProvider {

	public LinkedHashSetFactory(ConstructorConstructor constructor) {
	}

	@Override
	public Object get() {
		return new LinkedHashSet<>();
	}

}
