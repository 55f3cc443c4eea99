package app.core;

/**
 * Instantiator that always refuses to allocate.
 */
public final class NoAllocInstantiator extends Instantiator
{
    @Override
    public <T> T invoke(Class<T> type)
    {
        // Every call throws, so callers get an exception rather than null.
        throw new UnsupportedOperationException("Cannot allocate "+type);
    }
}
