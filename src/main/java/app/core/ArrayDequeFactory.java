/*
 * Supplies a fresh empty ArrayDeque on each get call; the constructor argument is unused.
 */
package app.core;

import java.util.ArrayDeque;

public class ArrayDequeFactory implements ValueProvider {

	public ArrayDequeFactory(ConstructorConstructor constructor) {
	}

	@Override
	public Object get() {
		return new ArrayDeque<>();
	}

}
