/*
 * Parses a c-tree JDBC URL into host, port and database name, plus user, password, character set
 * and SSL mode from its query string. URLs without "//" are older colon or slash forms: the
 * constructor first swaps a bracketed IPv6 literal for a placeholder host so that splitting on ':'
 * still works, and keeps the literal in ipv6Addr. parseURL hands those older forms to
 * validateOldFormat and parses all other URLs with java.net.URI. With fullParse true the query
 * string is skipped, and the getters for user, password, charset and SSL re-parse on first use.
 */
package ctree.jdbc;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.StringTokenizer;

class CtreeURL implements CtreeError {
	String urlStr;
	String ipv6Addr;
	/**
	 * The string actually parsed: urlStr with a bracketed IPv6 part replaced by "dummyhostname",
	 * or urlStr itself when nothing was replaced.
	 */
	String substitutedUrlStr;

	private String portStr;
	private String dbName;
	private String host;
	private boolean oldFormat;
	/**
	 * Copied from fullParse at the start of every parseURL call; while true, the lazy getters
	 * re-parse with fullParse false to read the query properties.
	 */
	private boolean partialParse;
	private String user;
	private String password;
	private Charset charset;
	public static Charset defaultCharset = Charset.forName("UTF-8");
	/**
	 * 0 when absent or unrecognized, 1 for ssl=basic, 2 for ssl=peerAuthentication, compared
	 * case-insensitively; only the URI form sets it.
	 */
	private int sslSetting = 0;


	protected static final int DH_MAX_DBNAME_LEN = 64;

	CtreeURL(final String urlStr, boolean fullParse) throws CtreeSQLException {
		this.urlStr = urlStr;
		// Example: jdbc:ctree:6597@[::1]:mydb becomes jdbc:ctree:6597@dummyhostname:mydb with
		// ipv6Addr "::1", so the address's colons no longer split the URL.
		if (!urlStr.contains("//")) { // Old format URL
			oldFormat = true;
			StringBuffer substitutedUrlBuf = new StringBuffer("");
			StringBuffer ipv6AddrBuf = new StringBuffer("");
			char ch;
			boolean match = false, match1 = false;
			int i = 0, len = urlStr.length();
			while (i < len) {
				ch = urlStr.charAt(i);
				if (ch == '[') {
					match = true;
					substitutedUrlBuf.append("dummyhostname");
					if (++i >= len) {
						break;
					}
					ch = urlStr.charAt(i);
					while (ch != ']') {
						ipv6AddrBuf.append(ch);
						if (++i >= len) {
							break;
						}
						ch = urlStr.charAt(i);
					}
					if (ch == ']') {
						match1 = true;
					}
					++i;
					continue;
				} else {
					substitutedUrlBuf.append(ch);
					++i;
				}
			}
			// Without both a '[' and a closing ']', the substitution is discarded and the original
			// text is parsed.
			if (!match || !match1) {
				substitutedUrlStr = urlStr;
				ipv6Addr = null;
			} else {
				substitutedUrlStr = substitutedUrlBuf.toString();
				ipv6Addr = ipv6AddrBuf.toString();
			}

		} else {

			substitutedUrlStr = urlStr;
			ipv6Addr = null;
			oldFormat = false;
		}
		parseURL(fullParse);
	}

	public String getPortStr() {
		return portStr;
	}

	public String getDbName() {
		return dbName;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Splits on '&' and then at the first '=', so values may contain '='. Pairs with no '=' are
	 * skipped, both sides are URL-decoded, and a repeated key keeps its first value, e.g.
	 * user=a&user=b gives user=a.
	 */
	private Properties queryStringToProperties(final String query, final String encoding) {
		Properties props = new Properties();
		final String[] tok = query.split("&");
		for (int i = 0; i < tok.length; i++) {
			final String pair = tok[i];

			final String[] keyVal = pair.split("=", 2);
			if (keyVal.length == 2) {
				try {
					final String key = URLDecoder.decode(keyVal[0], encoding);
					final String val = URLDecoder.decode(keyVal[1], encoding);

					if (!props.containsKey(key)) {
						props.setProperty(key, val);
					}
				} catch (UnsupportedEncodingException x) {
					throw new RuntimeException(x);
				}
			}
		}
		return props;
	}

	private void parseURL(boolean fullParse) throws CtreeSQLException {

		// the URL properties are only read when fullParse is false
		partialParse = fullParse;


		if (oldFormat) {
			validateOldFormat(substitutedUrlStr, fullParse);
			return;
		}
		if (!substitutedUrlStr.toLowerCase().startsWith("jdbc:ctree:")) {
			throw new CtreeSQLException("url does not start with jdbc:ctree",
					26012);
		}
		URI uri;
		try {
			uri = new URI(substitutedUrlStr.substring(5));
		} catch (URISyntaxException e) {
			throw new CtreeSQLException(26004);
		}

		host = uri.getHost();
		if (host == null || host.length() == 0) {
			throw new CtreeSQLException("url does not contain a host", 26004);
		}

		String path = uri.getPath();
		if (path == null || path.length() < 2) {
			throw new CtreeSQLException("url does not contain a database",
					26004);
		}

		portStr = (uri.getPort() == -1) ? "6597" : ""
				+ uri.getPort();
				
		if (ipv6Addr != null) {
			host = ipv6Addr;
		}
		
		// the path holds the database name
		dbName = path.replace("/", "");
		if (!fullParse && uri.getQuery() != null) {
			final Properties props = queryStringToProperties(uri.getQuery(), "UTF-8");
			if (props.containsKey("characterEncoding")) {
				charset = Charset.forName(props.getProperty("characterEncoding"));
			}
			if (props.containsKey("password")) {
				password = props.getProperty("password");
			}
			if (props.containsKey("user")) {
				user = props.getProperty("user");
			}
			if (props.containsKey("ssl")) {
				if (props.getProperty("ssl").equalsIgnoreCase("basic"))
					sslSetting = 1;
				else if (props.getProperty("ssl").equalsIgnoreCase("peerAuthentication"))
					sslSetting = 2;
			}
		}
	}

	/**
	 * The input is cut to at most six ':'-separated tokens and split at one '?'. Fewer than three
	 * '/'-separated tokens selects the colon form, otherwise the slash form is used.
	 * StringTokenizer drops empty tokens, so "::" counts as a single delimiter.
	 */
	private void validateOldFormat(final String urlStr, boolean fullParse) throws CtreeSQLException {
		StringTokenizer st;
		String part1 = null, part2 = null, part3 = null;
		int i = 0;

		// keep at most the first six ':'-separated parts
		st = new StringTokenizer(urlStr, ":");
		String queryStr;
		String part4 = null;
		if (st.countTokens() < 6) {
			part4 = urlStr;
		} else {
			String tmp;
			for (i = 0; i < 6; i++) {
				tmp = st.nextToken();
				if (part4 == null) {
					part4 = tmp;
				} else {
					part4 = part4.concat(":").concat(tmp);
				}
			}
		}
		// now do query string

		st = new StringTokenizer(part4, "?");
		// A second '?' yields a third token and error 26004.
		if (st.countTokens() > 1) {
			part4 = st.nextToken();
			queryStr = st.nextToken();
			if (st.hasMoreTokens()) {
				throw new CtreeSQLException(26004);
			}
		} else {
			queryStr = null;
		}
		st = new StringTokenizer(part4, "/");
		i = 0;

		/*
		 * Old-style URLs:
		 * jdbc:ctree:port[@host]:dbname[?params]
		 * jdbc:ctree/port@host/dbname
		 */
		String str = part4;
		if (st.countTokens() < 3) {
			st = new StringTokenizer(str, ":");
			// Example: jdbc:ctree:6597@srv:mydb gives port "6597", host "srv" and dbName "mydb"; a
			// fifth token is read and ignored.
			if (st.countTokens() < 4) {
				throw new CtreeSQLException(26004);
			}
			i = 0;
			while (st.hasMoreTokens()) {
				switch (i) {
					case 0:
						part1 = st.nextToken();
						if (!part1.toLowerCase().equals("jdbc")) {
							throw new CtreeSQLException(26012);
						}
						break;
					case 1:
						part1 = st.nextToken();
						if (!part1.toLowerCase().equals("ctree")) {
							throw new CtreeSQLException(26012);
						}
						break;
					case 2:
						part2 = st.nextToken();
						StringTokenizer toke = new StringTokenizer(part2, "@");
						// Unless exactly two '@' parts appear, the whole token is the port and the
						// host is localhost.
						if (toke.countTokens() == 2) {
							portStr = toke.nextToken();
							host = toke.nextToken();
						} else {
							portStr = part2;
							host = "localhost";
						}

						if (ipv6Addr != null) {
							host = ipv6Addr;
						}
						break;
					case 3:
						part3 = st.nextToken();
						dbName = part3;
						break;
					case 4:
						part3 = st.nextToken();
						break;
					default:
						System.out.println("failed in def");
						return;
				}
				i++;
			}
			if (portStr == null) {
				portStr = new String("6597");
			}
			if (queryStr != null) {
				StringTokenizer params = new StringTokenizer(queryStr, "&");
				String param;
				// Parameters match by prefix and are taken literally, without URL decoding; ssl is
				// not read in this form.
				while (!fullParse && params.hasMoreTokens()) {
					param = params.nextToken();
					if (param.startsWith("characterEncoding=")) {
						this.charset = Charset.forName(param.substring(param.indexOf("=") + 1));
					}
					if (param.startsWith("password=")) {
						password = param.substring(param.indexOf("=") + 1);
					}
					if (param.startsWith("user=")) {
						user = param.substring(param.indexOf("=") + 1);
					}
				}
			}
			return;
		}

		// Example: jdbc:ctree/6597@srv/mydb splits into "jdbc:ctree", "6597@srv" and "mydb"; a
		// fourth piece raises 26012.
		st = new StringTokenizer(str, "/");
		i = 0;
		while (st.hasMoreTokens()) {
			switch (i) {
				case 0:
					part1 = st.nextToken();
					break;
				case 1:
					part2 = st.nextToken();
					break;
				case 2:
					part3 = st.nextToken();
					break;

				default:
					throw new CtreeSQLException(26012);
			}
			i++;
		}
		StringTokenizer tmptok1 = new StringTokenizer(part1, ":");
		StringTokenizer tmptok2 = new StringTokenizer(part2, "@");
		StringTokenizer tmptok3 = new StringTokenizer(part3, ":");
		// The pieces must split into exactly two ':' tokens, two '@' tokens and one ':' token
		// respectively. Here "jdbc" and "ctree" are compared case-sensitively.
		if (tmptok1.countTokens() != 2 || tmptok2.countTokens() != 2
				|| tmptok3.countTokens() != 1) {
			throw new CtreeSQLException(26004);
		}
		i = 0;
		while (tmptok1.hasMoreTokens()) {
			switch (i) {
				case 0:
					part1 = tmptok1.nextToken();
					if (!part1.equals("jdbc")) {
						throw new CtreeSQLException(26012);
					}
					break;
				case 1:
					part1 = tmptok1.nextToken();
					if (!part1.equals("ctree")) {
						throw new CtreeSQLException(26012);
					}
					break;
				default:
					throw new CtreeSQLException(26012);
			}
			i++;
		}
		i = 0;
		while (tmptok2.hasMoreTokens()) {
			switch (i) {
				case 0:
					part1 = tmptok2.nextToken();
					portStr = part1.trim();
					if (ipv6Addr != null) {
						host = ipv6Addr.trim();
					}
					break;
				case 1:
					part1 = tmptok2.nextToken();
					host = (ipv6Addr != null) ? ipv6Addr.trim() : part1.trim();
					break;
				default:
					throw new CtreeSQLException(26012);
			}
			i++;
		}
		i = 0;
		while (tmptok3.hasMoreTokens()) {
			switch (i) {
				case 0:
					part1 = tmptok3.nextToken();
					dbName = part1;
					break;
				default:
					throw new CtreeSQLException(26012);
			}
			i++;
		}

	}

	/**
	 * parseURL clears partialParse before it can fail, so the lazy re-parse runs at most once and
	 * its errors are ignored. Without a characterEncoding property the result is UTF-8.
	 */
	public Charset getCharset() {
		if (partialParse)
			try {
				parseURL(false); // no fast return on error
			} catch (CtreeSQLException orEx) {
			}
		return charset != null ? charset : defaultCharset;
	}

	/**
	 * Same one-time lazy re-parse as getCharset; null when no user property was found.
	 */
	public String getUser() {
		if (partialParse)
			try {
				parseURL(false); // no fast return on error
			} catch (CtreeSQLException orEx) {
			}
		return user;
	}

	public String getPassword() {
		if (partialParse)
			try {
				parseURL(false); // no fast return on error
			} catch (CtreeSQLException orEx) {
			}
		return password;
	}
	
	public int getSSL() {
		if (partialParse)
			try {
				parseURL(false); // no fast return on error
			} catch (CtreeSQLException orEx) {
			}
		return sslSetting;
	}	

}
