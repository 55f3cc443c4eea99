/*
 * Resolves generic types for the JSON layer. Most methods pass straight to gson's type helpers.
 * getSupertype first walks the class hierarchy itself to find how a requested supertype is
 * declared, then lets resolve replace type variables with the arguments known from the context
 * type.
 */
package app.core;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Type helpers of the JSON layer; most are those of the gson library.
 */
public final class TypeUtils {

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean equal(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }

    public static Type resolve(Type context, Class<?> contextRawType, Type toResolve) {
        return $Gson$Types.resolve(context, contextRawType, toResolve);
    }

    /**
     * Returns how {@code supertype} is parameterized as a supertype of {@code context}, for
     * example Map&lt;String, Integer&gt; for a class that extends HashMap&lt;String, Integer&gt;.
     */
    public static Type getSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        if (context instanceof WildcardType) {
            // A wildcard such as ? extends List<String> is replaced by its first upper bound,
            // List<String>, before the walk.
            context = ((WildcardType) context).getUpperBounds()[0];
        }
        return resolve(context, contextRawType, genericSupertype(context, contextRawType, supertype));
    }

    private static Type genericSupertype(Type context, Class<?> rawType, Class<?> supertype) {
        if (rawType == supertype) {
            return context;
        }
        if (supertype.isInterface()) {
            Class<?>[] interfaces = rawType.getInterfaces();
            Type[] genericInterfaces = rawType.getGenericInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                // Interfaces are searched by raw class in declaration order. The first one that is
                // the target or extends it is followed, together with its generic form at the same
                // index.
                if (supertype.isAssignableFrom(interfaces[i])) {
                    return genericSupertype(genericInterfaces[i], interfaces[i], supertype);
                }
            }
        }
        if (!rawType.isInterface()) {
            Class<?> superclass = rawType.getSuperclass();
            if (superclass != null && supertype.isAssignableFrom(superclass)) {
                return genericSupertype(rawType.getGenericSuperclass(), superclass, supertype);
            }
        }
        // This is reached when neither branch finds a path, and it gives back the raw supertype
        // with no type arguments.
        return supertype;
    }
}
