package ctree.jdbc;

/**
 * Marker of the classes that deal with connect options.
 */
public interface ConnectOptions {
}
