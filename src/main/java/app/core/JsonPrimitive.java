package app.core;

import java.math.BigInteger;

/**
 * A class representing a Json primitive value. A primitive value
 * is either a String, a Java primitive, or a Java primitive
 * wrapper type.
 */
public final class JsonPrimitive extends JsonElement {
  /**
   * setValue tests these entries with isAssignableFrom against the value's runtime class.
   */
  public static final Class<?>[] PRIMITIVE_TYPES = {
    int.class, long.class, short.class, float.class, double.class, byte.class, boolean.class,
    char.class, Integer.class, Long.class, Short.class, Float.class, Double.class, Byte.class,
    Boolean.class, Character.class
  };

  public Object value;

  /**
   * Creates a new Primitive containing the specified Boolean object.
   *
   * @param bool the value to create the new instance with
   */
  public JsonPrimitive(Boolean bool) {
    setValue(bool);
  }

  /**
   * Creates a new Primitive containing the specified Number object.
   *
   * @param number the value to create the new instance with
   */
  public JsonPrimitive(Number number) {
    setValue(number);
  }

  /**
   * Creates a new Primitive containing the specified String object.
   *
   * @param string the value to create the new instance with
   */
  public JsonPrimitive(String string) {
    setValue(string);
  }

  /**
   * Checks whether the value of the specified primitive is an integral Number.
   *
   * @param primitive the value to check
   * @return {@code true} if the value is integral, {@code false} otherwise.
   */
  public static boolean isIntegral(JsonPrimitive primitive) {
    Object value = primitive.value;

    if (value instanceof Number) {
    Number number = (Number) value;

      // Only these five types are integral. Float, Double and any other Number compare as doubles
      // in equals and hashCode, and a String value is never integral.
      return (number instanceof BigInteger)
          || (number instanceof Long)
          || (number instanceof Integer)
          || (number instanceof Short)
          || (number instanceof Byte);
    }

    return false;
  }

  /**
   * Returns this Json primitive as a boolean value.
   *
   * <p>Values other than {@link Boolean} are converted to a string and parsed like
   * {@link Boolean#parseBoolean(String)}.</p>
   *
   * @return this Json primitive as a boolean value.
   */
  public boolean getAsBoolean() {
    if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue();
    }

    // For example, "TRUE" gives true, while "yes" and the number 1 both give false.
    return Boolean.parseBoolean(getAsString());
  }

  /**
   * Returns this Json primitive as a {@link Number} value.
   *
   * <p>String values are wrapped in a {@link StringNumber}.</p>
   *
   * @return this Json primitive as a {@link Number} value.
   */
  public Number getAsNumber() {
    // Valid only for Number and String values; a Boolean value throws ClassCastException.
    return value instanceof String ? new StringNumber((String) value) : (Number) value;
  }

  /**
   * Returns this Json primitive as a String value.
   *
   * @return this Json primitive as a String value.
   */
  public String getAsString() {
    if (value instanceof Number) {
      // For example, Double 1.0 gives "1.0" and Integer 1 gives "1".
      return getAsNumber().toString();
    }

    if (value instanceof Boolean) {
      return ((Boolean) value).toString();
    }

    return (String) value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    JsonPrimitive that = (JsonPrimitive) o;
    if (value == null) {
      return that.value == null;
    }

    if (isIntegral(this) && isIntegral(that)) {
      // For example, Integer 1 equals Long 1L. A BigInteger outside the long range is compared by
      // its low 64 bits, as longValue() truncates.
      return getAsNumber().longValue() == that.getAsNumber().longValue();
    }

    if (value instanceof Number && that.value instanceof Number) {
      // For example, Integer 1 equals Double 1.0, because the pair is not both integral and falls
      // through to this double comparison.
      double a = getAsNumber().doubleValue();
      // NaN is treated as equal to NaN
      double b = that.getAsNumber().doubleValue();
      return (a == b) || (Double.isNaN(a) && Double.isNaN(b));
    }

    // Strings and booleans compare by value, and a String never equals a Number; for example, "1"
    // and 1 differ.
    return value.equals(that.value);
  }

  /**
   * Stores the value after checking that it is a Number, a String or one of
   * {@link #PRIMITIVE_TYPES}; characters are stored as strings.
   *
   * @param primitive primitive object to validate.
   */
  public void setValue(Object primitive) {
    if (primitive instanceof Character) {
      // Convert characters to strings, since JSON streams only support strings.
      char c = ((Character) primitive).charValue();
      this.value = String.valueOf(c);
    } else {
      boolean isPrimitive = (primitive instanceof Number)
          || (primitive instanceof String);

      // otherwise check the array and ensure no other type is assignable.
      if (!isPrimitive) {
        // A null argument throws NullPointerException here.
        Class<?> currentClass = primitive.getClass();
        for (Class<?> primitiveClass : PRIMITIVE_TYPES) {
          if (primitiveClass.isAssignableFrom(currentClass)) {
            isPrimitive = true;
            break;
          }
        }
      }

      // validate that the provided primitive is a valid json primitive.
      AndroidCompat.requireTrue(isPrimitive);

      // set the value to the validated one.
      this.value = primitive;
    }
  }


  @Override
  public int hashCode() {
    if (value == null) {
      return 31;
    }
    if (isIntegral(this)) {
      long value = Double.doubleToLongBits((double) getAsNumber().longValue());
      // Hashes the double bits of the long value, so that, for example, 1 and 1.0 hash alike.
      return (int) (value ^ (value >>> 32));
    }
    if (value instanceof Number) {
      // Non-integral numbers hash their double bits, the same form that equals compares.
      long value = Double.doubleToLongBits(getAsNumber().doubleValue() + 0.0);
      return (int) (value ^ (value >>> 32));
    }
    return value.hashCode();
  }
}
