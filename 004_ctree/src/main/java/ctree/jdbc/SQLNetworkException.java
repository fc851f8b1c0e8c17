package ctree.jdbc;

/**
 * Error of the network layer (codes -300xx, see CtreeError DSN_*).
 */
public class SQLNetworkException extends CtreeSQLException {

	public SQLNetworkException(int code) {
		super(code);
	}

	public SQLNetworkException(int code, Exception cause) {
		super(getErrorMessage(code) + " " + cause, code);
		initCause(cause);
	}
}
