package ctree.jdbc;

/**
 * Marker of the classes that deal with statement types.
 */
public interface StatementType {
}
