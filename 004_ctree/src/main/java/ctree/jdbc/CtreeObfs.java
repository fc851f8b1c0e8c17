package ctree.jdbc;

/**
 * Holder of the obfuscated login (not used by the challenge logon).
 */
class CtreeObfs {
}
