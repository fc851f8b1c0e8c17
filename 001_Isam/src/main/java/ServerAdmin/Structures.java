/*
 * Plain records for users, groups and files, made only of public String fields that start as null.
 * CtreeAdmin passes them to, and receives them from, its native calls, and UserChangeExtendedInfo
 * reads only the id and usr_x fields of USRINFO.
 */
package ServerAdmin;

public class Structures {

	/** USER STRUCTURE; */
	public static class USRINFO {
		public String usr_pass;
		public String usr_group;
		public String usr_id;
		public String usr_desc;
		public String usr_memory;
		public String usr_memrule;
		public String usr_xbegdat;
		public String usr_xenddat;
		public String usr_xlgnlmt;
		public String usr_xlgnrsm;
		public String usr_xmstlgn;

		public USRINFO() {
		}
	}

	/** GROUP STRUCTURE; */
	public static class GRPINFO {
		public String grp_id;
		public String grp_desc;
		public String grp_memory;
		public String grp_memrule;
		public String grp_user;
		
		public GRPINFO() {
		}
	}

	/** FILE STRUCTURE; */
	public static class FILINFO {
		public String fil_pass;
		public String fil_group;
		public String fil_name;
		public String fil_mask;
		public String fil_owner;
		
		public FILINFO() {
		}
	}
}
