package ctree.jdbc;

import java.nio.ByteBuffer;

/**
 * SHM transport native functions.
 */
class ctSHMjni
{
	/**
	 * The JVM's data-model property (for example "64") is appended, so the library loaded matches
	 * the JVM's bitness.
	 */
	private static final String shmDll = "ctsqlshm" + System.getProperty( "sun.arch.data.model" );

	/**
	 * -1 means not yet tried, 1 means loaded and 0 means the load failed.
	 */
	private static int loaded = -1;

	static
	{
		/*-------------------------------------------------------*
		 | Load the ctsqlshm DLL once only.                      |
		 *-------------------------------------------------------*/
		if( loaded == -1 )
		{
			try
			{
				System.loadLibrary( shmDll );
				loaded = 1;
			}
			catch( UnsatisfiedLinkError e )
			{
				// A failed load is recorded, not thrown, so callers must check available() before
				// any native call.
				loaded = 0;
			}
		}
	}

	/**
	 * Was the DLL successfully loaded?
	 * 
	 * @return true or false
	 */
	static boolean available()
	{
		return loaded == 1;
	}

	static native long createSocketID();

	static native int connect( long sockid, int timeout, int portID );

	static native int receive( long sockid, ByteBuffer buffer, int offset );

	static native int send( long sockid, ByteBuffer buffer, int end );

	static native int close( long sockid );
}
