package ctree.jdbc;

/**
 * Server capability information of a connection (not sent by this driver).
 */
class CtreeCapabilityInfo {
}
