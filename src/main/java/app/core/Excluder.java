package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * This class selects which types to omit. It is configurable,
 * supporting version attributes {@link Since} and {@link Until},
 * anonymous and local classes, inner classes, and user supplied matchers.
 *
 * <p>This class is a type adapter factory; types that are excluded will be adapted to null. It may
 * delegate to another type adapter if only one direction is excluded.
 */
public final class Excluder implements AdapterFactory, Cloneable {
  private static final double IGNORE_VERSIONS = -1.0d;
  public static final Excluder DEFAULT = new Excluder();

  public double version = IGNORE_VERSIONS;
  public int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
  public boolean serializeInnerClasses = true;
  public List<TypeMatcher> exclusionStrategies = Collections.emptyList();
  public List<TypeMatcher> serializationStrategies = Collections.emptyList();

  /**
   * super.clone is shallow, so a clone shares its strategy lists with the original.
   */
  @Override public Object clone() throws CloneNotSupportedException {
    try {
      return (Excluder) super.clone();
    } catch (CloneNotSupportedException e) {
      // Unreachable as long as the class implements Cloneable.
      throw new AssertionError(e);
    }
  }

  @Override
  public <T> TypeAdapter<T> createAdapter(final Gson gson, final TypeToken<T> type) {
    Class<? super T> rawType = type.rawType;
    boolean excludeClass = excludeClass(rawType);
    final boolean skipSerialize = excludeClass
        || excludeClassChecks(rawType, true);
    final boolean skipDeserialize = excludeClass
        || excludeClassChecks(rawType, false);

    // Returning null leaves the type to other factories when neither direction is excluded.
    if (!skipSerialize && !skipDeserialize) {
      return null;
    }

    return new TypeAdapter<T>() {
      /** The delegate is created lazily on first use. */
      private TypeAdapter<T> delegate;

      @Override
      public T read(JsonReader in) throws IOException {
        // Skips the value, whatever it holds, and returns null, without ever creating a
        // delegate.
        if (skipDeserialize) {
          in.skipValue();
          return null;
        }

        TypeAdapter<T> delegate = this.delegate;
        if (delegate == null) {
          delegate = this.delegate = gson.getDelegateAdapter(Excluder.this, type);
        }

        return delegate.read(in);
      }

      @Override
      public void write(JsonWriter out, T value) throws IOException {
        if (skipSerialize) {
          // Writes null in place of the value, and no delegate is created.
          out.nullValue();
          return;
        }

        TypeAdapter<T> delegate = this.delegate;
        if (delegate == null) {
          delegate = this.delegate = gson.getDelegateAdapter(Excluder.this, type);
        }

        delegate.write(out, value);
      }
    };
  }

  /**
   * Returns true if this excluder excludes the specified class.
   */
  public final boolean excludeClass(Class<?> clazz) {
    if (version != Excluder.IGNORE_VERSIONS
        && !isValidVersion(clazz.getAnnotation(Since.class), clazz.getAnnotation(Until.class))) {
      return true;
    }

    if (!serializeInnerClasses && isInnerClass(clazz)) {
      return true;
    }

    if (isAnonymousOrLocal(clazz)) {
      return true;
    }

    return false;
  }

  /**
   * Returns whether the class was matched for any of the user specified serialization or deserialization strategies.
   */
  public final boolean excludeClassChecks(Class<?> clazz, boolean serialize) {
    // serialize=true consults exclusionStrategies, and false consults serializationStrategies.
    for (TypeMatcher exclusionStrategy : serialize
        ? exclusionStrategies :
        serializationStrategies) {
      if (exclusionStrategy.matchesType(clazz)) {
        return true;
      }
    }

    return false;
  }
  
  public final boolean isAnonymousOrLocal(Class<?> clazz) {
    // Enums are never counted here, since an enum constant with a body is itself an anonymous
    // class.
    return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
  }

  public final boolean isInnerClass(Class<?> clazz) {
    // Only non-static member classes count; static nested classes are not inner.
    return clazz.isMemberClass() && (clazz.getModifiers() & Modifier.STATIC) == 0;
  }

  /**
   * Checks that the current version is not below {@link Since} and below {@link Until}, where present.
   */
  public final boolean isValidVersion(Since since, Until until) {
    // Since is inclusive and Until is exclusive. With version 1.1, @Since(1.1) passes and
    // @Until(1.1) excludes the class.
    return (since == null || since.value() <= version) && (until == null || until.value() > version);
  }
}
