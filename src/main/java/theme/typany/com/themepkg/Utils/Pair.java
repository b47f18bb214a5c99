/*
 * Mutable holder for two values of any types, exposed as public fields.
 */
package theme.typany.com.themepkg.Utils;

public final class Pair<T, K> {

    public T first;
    public K second;
}
