/*
 * An empty marker interface with no methods for implementing types to supply.
 */
package sdk.mswipe;

public interface Tag {
}
