package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for fields and methods that can be known under different names.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Aliased {
    /**
     * Returns the desired name of the function or field.
     *
     * @return The name
     */
    String value();

    /**
     * Returns alternate names.
     *
     * @return The alternate names.
     */
    String [] alternate() default {};
}
