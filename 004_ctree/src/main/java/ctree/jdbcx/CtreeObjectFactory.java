package ctree.jdbcx;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * c-treeACE JDBC DataSource factory: creates the CtreeDataSource described by
 * the Reference of {@link CtreeDataSource#getReference()} when it is looked
 * up through the Java Naming and Directory Interface.
 */
public class CtreeObjectFactory implements ObjectFactory {

	/**
	 * Creates a CtreeDataSource from the addresses of a Reference.
	 * 
	 * @return the CtreeDataSource, or null if obj is no Reference
	 * 
	 * @exception Exception
	 */
	public Object getObjectInstance(Object obj, Name name, Context nameCtx,
			Hashtable<?, ?> environment) throws Exception {
		if (!(obj instanceof Reference))
			return null;
		Reference ref = (Reference) obj;
		CtreeDataSource ds = new CtreeDataSource();
		ds.setServerName((String) ref.get("serverName").getContent());
		ds.setDataSourceName((String) ref.get("dataSourceName").getContent());
		ds.setDatabaseName((String) ref.get("databaseName").getContent());
		ds.setUser((String) ref.get("user").getContent());
		ds.setPassword((String) ref.get("password").getContent());
		ds.setPortNumber((String) ref.get("portNumber").getContent());
		ds.setDescription((String) ref.get("description").getContent());
		return ds;
	}
}
