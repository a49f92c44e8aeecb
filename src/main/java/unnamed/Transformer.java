package unnamed;

/**
 * Untyped single-method mapping from one object to another. Callers must cast the result to the
 * type they expect.
 */
public abstract interface Transformer
{
    public abstract Object transform(Object paramObject);
}
