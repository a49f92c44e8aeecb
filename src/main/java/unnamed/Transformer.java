/*
 * A single-method contract that maps one object to another, untyped on both sides.
 */
package unnamed;

public interface Transformer
{
    Object transform(Object object);
}
