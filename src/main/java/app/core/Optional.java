/*
 * Holds either one non-null value or nothing, with value equality, hashing and text shown per
 * case.
 */
package app.core;

public class Optional<T>
{
    public final T value;
    /**
     * The shared empty instance holds a null value.
     */
    public static final Optional<?> EMPTY = new Optional<>();

    public Optional()
    {
        this.value = null;
    }

    public Optional(T value)
    {
        if (value == null)
        {
            // Throwing null raises a NullPointerException, so this constructor never stores null.
            throw null;
        }
        else
        {
            this.value = value;
        }
    }

    @Override
    public boolean equals(Object other)
    {
        boolean result = true;

        if (this == other)
        {
            result = true;
        }
        else if (!(other instanceof Optional))
        {
            result = false;
        }
        else
        {
            Optional otherOptional = (Optional)other;
            T ownValue = this.value;
            Object otherValue = otherOptional.value;

            // Two empty instances are equal; otherwise the values must be the same reference or
            // equal by equals.
            if (ownValue != otherValue && (ownValue == null || !ownValue.equals(otherValue)))
            {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        T ownValue = this.value;
        int hash;

        if (ownValue != null)
        {
            // Equal values give equal hashes, and an empty instance hashes to 0, which matches
            // equals.
            hash = ownValue.hashCode();
        }
        else
        {
            hash = 0;
        }

        return hash;
    }

    @Override
    public String toString()
    {
        T ownValue = this.value;
        String text;

        if (ownValue != null)
        {
            // For example, a value "x" shows as "Optional[x]".
            text = String.format("Optional[%s]", ownValue);
        }
        else
        {
            text = "Optional.empty";
        }

        return text;
    }
}
