package app.core;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Allocates an object of a class without calling any of its constructors.
 */
public abstract class Instantiator {

    public abstract <T> T invoke(Class<T> type) throws Exception;

    /**
     * Interfaces and abstract classes can't be allocated.
     */
    public static void checkInstantiable(Class<?> type) {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Cannot allocate interface " + type.getName());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Cannot allocate abstract class " + type.getName());
        }
    }

    /**
     * Picks the first way this runtime offers: Unsafe.allocateInstance, then
     * ObjectStreamClass.newInstance(Class, int), then ObjectInputStream.newInstance(Class, Class).
     */
    public static Instantiator create() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            return new MethodInvoker(unsafeClass.getMethod("allocateInstance", Class.class), theUnsafe.get(null));
        } catch (Exception ignored) {
        }
        try {
            Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
            getConstructorId.setAccessible(true);
            int constructorId = (Integer) getConstructorId.invoke(null, Object.class);
            Method newInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, int.class);
            newInstance.setAccessible(true);
            return new IndexedInvoker(newInstance, constructorId);
        } catch (Exception ignored) {
        }
        try {
            Method newInstance = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
            newInstance.setAccessible(true);
            return new MethodInstantiator(newInstance);
        } catch (Exception ignored) {
        }
        return new NoAllocInstantiator();
    }
}
