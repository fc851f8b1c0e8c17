/*
 * Stand-in for the c-tree SQL server (stubs/ctree-sqlserver): the c-tree
 * system catalog in the admin schema (systables, syscolumns, sysindexes, ...)
 * as H2 views over INFORMATION_SCHEMA and over the stand-in's own catalog
 * tables in schema ctcat (procedures, triggers, view texts, public synonyms,
 * grants; see Emulation), and the admin / fc_* procedures and
 * functions the driver and midelin call, as H2 aliases to the static methods
 * below.
 */
package ctree.sqlserver;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

public final class Catalog {

    static final String[] SYSTEM_VIEWS = {
        "systables", "syscolumns", "sysindexes", "sys_tbl_constrs", "sys_keycol_usage", "sys_ref_constrs",
        "sys_chk_constrs", "sys_chkcol_usage", "sysidentity", "syssynonyms", "sysprocedures", "sysproctext",
        "sysproccolumns", "systrigger", "systrigcols", "sysviews", "systabauth", "sysdbauth", "syscalctable",
        "sysdatatypes"};

    /** The server the aliases belong to (one per process). */
    static CtreeSqlServer server;

    private static final String T = " from information_schema.tables t where t.table_schema not in ('information_schema', 'ctcat')";

    /** The stand-in's own catalog rows, for what H2 has no catalog of (schema ctcat, hidden from the c-tree catalog). */
    private static final String[] TABLES = {
        "create schema if not exists ctcat",
        "create sequence if not exists ctcat.rowids",
        "create table if not exists ctcat.procs(proc_id integer, proc_name varchar(128), owner varchar(128),"
            + " creator varchar(128), proc_type varchar(16))",
        "create table if not exists ctcat.proctext(id integer, seq integer, proc_text varchar(2000), proc_type char(2))",
        "create table if not exists ctcat.proccols(proc_id integer, id integer, col varchar(128), datatype varchar(32),"
            + " argtype varchar(16), width integer, scale integer)",
        "create table if not exists ctcat.triggers(triggerid integer, triggername varchar(128), owner varchar(128),"
            + " tbl varchar(128), tblowner varchar(128), trigger_time char(1), trigger_event char(1),"
            + " refers_to_old char(1), refers_to_new char(1), statement_or_row char(1))",
        "create table if not exists ctcat.trigcols(owner varchar(128), triggername varchar(128), colid integer)",
        "create table if not exists ctcat.views(owner varchar(128), viewname varchar(128), viewtext varchar(1000000),"
            + " checkopt char(1))",
        "create table if not exists ctcat.pubsyn(sname varchar(128), sowner varchar(128))",
        "create table if not exists ctcat.dbauth(grantee varchar(128), dba_acc varchar(1), res_acc varchar(1))",
        "create table if not exists ctcat.tabauth(grantee varchar(128), tblowner varchar(128), tbl varchar(128),"
            + " sel varchar(1), ins varchar(1), del varchar(1), upd varchar(1), exe varchar(1), ndx varchar(1),"
            + " alt varchar(1))",
    };

    /** Creates the admin schema, its views and aliases in a freshly opened database. */
    static void install(Connection c, String user) throws SQLException {
        String sysList = "'" + String.join("','", SYSTEM_VIEWS) + "'";
        String cn = "exists(select 1 from information_schema.table_constraints k where k.table_schema = t.table_schema"
                + " and k.table_name = t.table_name and k.constraint_type = ";
        String[] sql = {
            "create schema if not exists admin",
            "create schema if not exists \"" + user.toLowerCase() + "\"",
            "create or replace view admin.systables as select cast(row_number() over (order by t.table_schema, t.table_name) as integer) id,"
                + " t.table_name tbl, t.table_schema owner, t.table_schema creator,"
                + " case when t.table_schema = 'admin' and t.table_name in (" + sysList + ") then 'S'"
                + " when t.table_type = 'VIEW' and exists(select 1 from ctcat.views w where w.owner = t.table_schema"
                + " and w.viewname = t.table_name and w.checkopt = 'Y') then 'C'"
                + " when t.table_type = 'VIEW' then 'V' else 'T' end tbltype,"
                + " 20 tblpctfree, 1 segid,"
                + " case when " + cn + "'PRIMARY KEY') then 'Y' else 'N' end has_pcnstrs,"
                + " case when " + cn + "'FOREIGN KEY') then 'Y' else 'N' end has_fcnstrs,"
                + " case when " + cn + "'CHECK') then 'Y' else 'N' end has_ccnstrs,"
                + " case when " + cn + "'UNIQUE') then 'Y' else 'N' end has_ucnstrs,"
                + " 'Y' tbl_status, 0 rssid, cast(null as varchar) tbl_origin, '' tbl_attrib" + T,
            "create or replace view admin.syscolumns as select cast(c.ordinal_position - 1 as integer) id, c.column_name col,"
                + " c.table_name tbl, c.table_schema owner, admin.ctype(c.data_type) coltype,"
                + " admin.cwidth(c.data_type, c.character_maximum_length, c.numeric_precision) width,"
                + " cast(coalesce(c.numeric_scale, 0) as integer) scale, admin.cdefault(c.column_default) dflt_value,"
                + " case when c.is_nullable = 'YES' then 'Y' else 'N' end nullflag, '' charset, '' collation"
                + " from information_schema.columns c where c.table_schema not in ('information_schema', 'ctcat') and c.is_visible",
            "create or replace view admin.sysindexes as select cast(0 as integer) id, i.index_name idxname,"
                + " i.index_schema idxowner, i.table_name tbl, i.table_schema tblowner,"
                + " case when i.index_type_name in ('PRIMARY KEY', 'UNIQUE INDEX') then 'U' else 'D' end idxtype,"
                + " case when ic.ordering_specification = 'DESC' then 'D' else 'A' end idxorder, 'n' idxcompress,"
                + " 'B' idxmethod, 0 rssid, cast(ic.ordinal_position - 1 as integer) idxseq, ic.column_name colname,"
                + " 1 idxsegid, '' idxattrib from information_schema.indexes i join information_schema.index_columns ic"
                + " on ic.index_schema = i.index_schema and ic.index_name = i.index_name and ic.table_name = i.table_name"
                + " where i.table_schema <> 'information_schema'"
                // the indexes H2 makes for foreign keys are none of c-tree's
                + " and (not i.is_generated or i.index_type_name in ('PRIMARY KEY', 'UNIQUE INDEX'))",
            "create or replace view admin.sys_tbl_constrs as select k.table_schema owner, k.table_name tblname,"
                + " admin.cname(k.constraint_name) cnstrname, case k.constraint_type when 'PRIMARY KEY' then 'P' when 'UNIQUE' then 'U'"
                + " when 'FOREIGN KEY' then 'F' else 'C' end cnstrtype, k.index_name idxname"
                + " from information_schema.table_constraints k where k.table_schema <> 'information_schema'",
            "create or replace view admin.sys_keycol_usage as select u.table_schema owner, u.table_name tblname,"
                + " admin.cname(u.constraint_name) cnstrname, u.column_name colname, cast(u.ordinal_position - 1 as integer) colposition"
                + " from information_schema.key_column_usage u",
            "create or replace view admin.sys_ref_constrs as select k.table_schema owner, k.table_name tblname,"
                + " admin.cname(r.constraint_name) cnstrname, p.table_schema refowner, admin.cname(r.unique_constraint_name) refcnstrname,"
                + " p.table_name reftblname, r.delete_rule deleterule from information_schema.referential_constraints r"
                + " join information_schema.table_constraints k on k.constraint_schema = r.constraint_schema"
                + " and k.constraint_name = r.constraint_name join information_schema.table_constraints p"
                + " on p.constraint_schema = r.unique_constraint_schema and p.constraint_name = r.unique_constraint_name",
            "create or replace view admin.sys_chk_constrs as select k.table_schema owner, k.table_name tblname,"
                + " admin.cname(k.constraint_name) cnstrname, '(' || c.check_clause || ')  ' chkclause from information_schema.check_constraints c"
                + " join information_schema.table_constraints k on k.constraint_schema = c.constraint_schema"
                + " and k.constraint_name = c.constraint_name",
            "create or replace view admin.sys_chkcol_usage as select u.table_schema owner, u.table_name tblname,"
                + " admin.cname(u.constraint_name) cnstrname, u.column_name colname from information_schema.constraint_column_usage u"
                + " join information_schema.check_constraints c on c.constraint_schema = u.constraint_schema"
                + " and c.constraint_name = u.constraint_name",
            "create or replace view admin.sysidentity as select c.table_schema owner, c.table_name tbl,"
                + " cast(c.ordinal_position - 1 as integer) colid, c.identity_start seed, c.identity_increment incr"
                + " from information_schema.columns c where c.is_identity = 'YES'",
            "create or replace view admin.syssynonyms as select s.synonym_name sname, coalesce(p.sowner, s.synonym_schema) sowner,"
                + " coalesce(p.sowner, s.synonym_schema) screator, case when p.sname is null then 0 else 1 end ispublic,"
                + " '' sremdb, s.synonym_for stbl, s.synonym_for_schema stblowner from information_schema.synonyms s"
                + " left join ctcat.pubsyn p on s.synonym_schema = 'public' and p.sname = s.synonym_name",
            "create or replace view admin.sysprocedures as select r.routine_name proc_name, r.routine_schema owner,"
                + " r.routine_schema creator, cast(row_number() over (order by r.routine_schema, r.routine_name) as integer) proc_id,"
                + " case when r.routine_schema = 'admin' then 'built_in' when r.routine_type = 'FUNCTION' then 'udf'"
                + " else 'stored' end proc_type, 0 rssid from information_schema.routines r"
                + " where r.routine_schema <> 'information_schema'"
                + " union all select proc_name, owner, creator, proc_id, proc_type, 0 from ctcat.procs",
            "create or replace view admin.sysproctext as select id, seq, proc_text, proc_type, 0 rssid from ctcat.proctext",
            "create or replace view admin.sysproccolumns as select proc_id, id, col, datatype, argtype, width, scale,"
                + " 0 rssid from ctcat.proccols",
            "create or replace view admin.systrigger as select triggername, owner, 0 rssid, triggerid, tbl, tblowner,"
                + " trigger_time, trigger_event, refers_to_old, refers_to_new, statement_or_row from ctcat.triggers",
            "create or replace view admin.systrigcols as select owner, triggername, colid from ctcat.trigcols",
            "create or replace view admin.sysviews as select v.table_name viewname, v.table_schema owner,"
                + " coalesce(w.viewtext, v.view_definition) viewtext from information_schema.views v left join ctcat.views w"
                + " on w.owner = v.table_schema and w.viewname = v.table_name where v.table_schema <> 'information_schema'",
            "create or replace view admin.systabauth as select t.table_schema grantee, t.table_name tbl,"
                + " t.table_schema tblowner, 'g' sel, 'g' ins, 'g' del, 'g' upd, '' exe, 'g' ndx, 'g' alt" + T
                + " union all select p.owner, p.proc_name, p.owner, '', '', '', '', 'g', '', '' from ctcat.procs p"
                + " union all select grantee, tbl, tblowner, sel, ins, del, upd, exe, ndx, alt from ctcat.tabauth",
            "create or replace view admin.sysdbauth as select '" + user.toLowerCase() + "' grantee, 'y' dba_acc, 'y' res_acc"
                + " union all select grantee, dba_acc, res_acc from ctcat.dbauth",
            "create or replace view admin.syscalctable as select 100 fld",
            "create or replace view admin.sysdatatypes as select * from (values"
                + " ('character', 1, 8192, '''', '''', 'max length', 1, 1, 3, null, 0, 0, 'character'),"
                + " ('varchar', 12, 8192, '''', '''', 'max length', 1, 1, 3, null, 0, 0, 'varchar'),"
                + " ('lvarchar', -1, 2147483647, '''', '''', 'max length', 1, 1, 0, null, 0, 0, 'lvarchar'),"
                + " ('binary', -2, 8192, '0x', null, 'length', 1, 0, 2, null, 0, 0, 'binary'),"
                + " ('varbinary', -3, 8192, '0x', null, 'max length', 1, 0, 2, null, 0, 0, 'varbinary'),"
                + " ('lvarbinary', -4, 2147483647, '0x', null, 'max length', 1, 0, 0, null, 0, 0, 'lvarbinary'),"
                + " ('bit', -7, 1, null, null, null, 1, 0, 2, null, 0, 0, 'bit'),"
                + " ('tinyint', -6, 3, null, null, null, 1, 0, 2, 0, 0, 0, 'tinyint'),"
                + " ('smallint', 5, 5, null, null, null, 1, 0, 2, 0, 0, 0, 'smallint'),"
                + " ('integer', 4, 10, null, null, null, 1, 0, 2, 0, 0, 0, 'integer'),"
                + " ('bigint', -5, 19, null, null, null, 1, 0, 2, 0, 0, 0, 'bigint'),"
                + " ('numeric', 2, 32, null, null, 'precision,scale', 1, 0, 2, 0, 0, 0, 'numeric'),"
                + " ('money', 2, 32, null, null, 'precision', 1, 0, 2, 0, 1, 0, 'money'),"
                + " ('real', 7, 7, null, null, null, 1, 0, 2, 0, 0, 0, 'real'),"
                + " ('float', 8, 15, null, null, 'precision', 1, 0, 2, 0, 0, 0, 'float'),"
                + " ('date', 91, 10, '''', '''', null, 1, 0, 2, null, 0, 0, 'date'),"
                + " ('time', 92, 8, '''', '''', null, 1, 0, 2, null, 0, 0, 'time'),"
                + " ('timestamp', 93, 19, '''', '''', null, 1, 0, 2, null, 0, 0, 'timestamp'))"
                + " x(dhtypename, datatype, typeprecision, literalprefix, literalsuffix, createparams, nullable,"
                + " casesensitive, searchable, unsignedattr, odbcmoney, autoincr, localtypename)",
        };
        try (Statement st = c.createStatement()) {
            st.execute(sql[0]);
            st.execute(sql[1]);
            for (String s : TABLES) {
                st.execute(s);
            }
            for (String a : new String[] {"ctype", "cwidth", "cname", "cdefault", "odbcinfo", "sql_get_idcase", "sqlproc", "sqlprocedurecols2x",
                "sql_table_privileges", "sql_column_privileges", "access_get_qep", "fc_get_dblist", "fc_get_userlist",
                "fc_db_version", "fc_set_nodename", "fc_create_db", "fc_add_db", "fc_set_debug"}) {
                st.execute("create alias if not exists admin." + a + " for \"" + Catalog.class.getName() + "." + a + "\"");
            }
            for (String s : sql) {
                st.execute(s);
            }
        }
        c.commit();
    }

    // ---- scalar functions used by the catalog views and the driver's metadata SQL ----

    /** The c-tree type name of an H2 column type. */
    public static String ctype(String h2) {
        switch (h2 == null ? "" : h2.toLowerCase()) {
        case "character": return "character";
        case "character varying": return "varchar";
        case "character large object": return "lvarchar";
        case "binary large object": return "lvarbinary";
        case "binary": return "binary";
        case "binary varying": return "varbinary";
        case "boolean": return "bit";
        case "double precision": return "float";
        case "decimal": case "decfloat": return "numeric";
        default: return h2 == null ? null : h2.toLowerCase();
        }
    }

    /** The c-tree name of a constraint: H2's system names CONSTRAINT_x are c-tree's sys_constraint_x. */
    public static String cname(String h2) {
        return h2 != null && h2.startsWith("CONSTRAINT_") ? "sys_constraint_" + h2.substring(11) : h2;
    }

    private static final Pattern TEXT_DEFAULT = Pattern.compile("(?:DATE |TIME |TIMESTAMP )?'(.*)'", Pattern.DOTALL);

    /** The c-tree form of a column default: a text in double quotes, SYSDATE, SYSTIME, SYSTIMESTAMP and USER by name. */
    public static String cdefault(String h2) {
        if (h2 == null) {
            return null;
        }
        Matcher m = TEXT_DEFAULT.matcher(h2);
        if (m.matches()) {
            return "\"" + m.group(1).replace("''", "'") + "\"";
        }
        switch (h2) {
        case "CURRENT_DATE": return "SYSDATE";
        case "CURRENT_TIME": case "LOCALTIME": return "SYSTIME";
        case "CURRENT_TIMESTAMP": case "LOCALTIMESTAMP": return "SYSTIMESTAMP";
        case "CURRENT_USER": return "USER";
        default: return h2;
        }
    }

    /** The c-tree width of an H2 column. */
    public static Integer cwidth(String h2, Long charLength, Integer precision) {
        String ct = ctype(h2);
        if (charLength != null) {
            return (int) Math.min(charLength, Integer.MAX_VALUE);
        }
        switch (ct == null ? "" : ct) {
        case "integer": case "real": case "date": return 4;
        case "smallint": return 2;
        case "tinyint": case "bit": return 1;
        case "bigint": case "float": case "timestamp": return 8;
        case "time": return 4;
        default: return precision;
        }
    }

    /** ODBC facts of a c-tree type: 'datatype' (ODBC 2 codes), 'precision', 'scale', 'radix'. */
    public static Integer odbcinfo(String type, Integer n, String what) {
        String t = type == null ? "" : type.trim().toLowerCase();
        int code;
        int prec;
        boolean numeric = true;
        switch (t) {
        case "character": case "char": code = 1; prec = -1; numeric = false; break;
        case "varchar": code = 12; prec = -1; numeric = false; break;
        case "nchar": code = -8; prec = -1; numeric = false; break;
        case "nvarchar": code = -9; prec = -1; numeric = false; break;
        case "lvarchar": code = -1; prec = -1; numeric = false; break;
        case "binary": code = -2; prec = -1; numeric = false; break;
        case "varbinary": code = -3; prec = -1; numeric = false; break;
        case "lvarbinary": code = -4; prec = -1; numeric = false; break;
        case "integer": code = 4; prec = 10; break;
        case "smallint": code = 5; prec = 5; break;
        case "tinyint": code = -6; prec = 3; break;
        case "bigint": code = -5; prec = 19; break;
        case "numeric": case "decimal": case "money": code = 2; prec = -1; break;
        case "real": code = 7; prec = 7; break;
        case "float": case "double": code = 8; prec = 15; break;
        case "bit": code = -7; prec = 1; numeric = false; break;
        case "date": code = 9; prec = 10; numeric = false; break;
        case "time": code = 10; prec = 8; numeric = false; break;
        case "timestamp": code = 11; prec = 19; numeric = false; break;
        default: code = 1; prec = -1; numeric = false; break;
        }
        switch (what == null ? "" : what.toLowerCase()) {
        case "datatype": return code;
        case "precision": return prec < 0 ? n : prec;
        case "scale": return numeric ? (code == 2 ? n : Integer.valueOf(0)) : null;
        case "radix": return numeric ? 10 : null;
        default: return null;
        }
    }

    // ---- procedures returning result sets ----

    private static boolean columnsOnly(Connection c) throws SQLException {
        return c.getMetaData().getURL().startsWith("jdbc:columnlist:");
    }

    public static ResultSet sql_get_idcase(Connection c) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("identifier_case", Types.VARCHAR, 32, 0);
        rs.addColumn("quoted_identifier_case", Types.VARCHAR, 32, 0);
        if (!columnsOnly(c)) {
            rs.addRow("IC_LOWER", "IC_SENSITIVE");
        }
        return rs;
    }

    private static String like(String p) {
        return p == null || p.isEmpty() ? "%" : p;
    }

    public static ResultSet sqlproc(Connection c, String cat, int catLen, String schema, int schemaLen, String proc,
            int procLen) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        for (String n : new String[] {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "NUM_INPUT_PARAMS",
            "NUM_OUTPUT_PARAMS", "NUM_RESULT_SETS", "REMARKS"}) {
            rs.addColumn(n, n.startsWith("NUM") ? Types.INTEGER : Types.VARCHAR, 32, 0);
        }
        rs.addColumn("PROCEDURE_TYPE", Types.SMALLINT, 5, 0);
        if (!columnsOnly(c)) {
            try (PreparedStatement ps = c.prepareStatement("select routine_schema, routine_name, routine_type, remarks"
                    + " from information_schema.routines where routine_schema like ? and routine_name like ?"
                    + " order by 1, 2")) {
                ps.setString(1, like(schema));
                ps.setString(2, like(proc));
                try (ResultSet r = ps.executeQuery()) {
                    while (r.next()) {
                        rs.addRow(null, r.getString(1), r.getString(2), null, null, null, r.getString(4),
                                (short) ("FUNCTION".equals(r.getString(3)) ? 2 : 1));
                    }
                }
            }
        }
        return rs;
    }

    public static ResultSet sqlprocedurecols2x(Connection c, String cat, int catLen, String schema, int schemaLen,
            String proc, String procLen, String col, int colLen) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        for (String n : new String[] {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME"}) {
            rs.addColumn(n, Types.VARCHAR, 32, 0);
        }
        rs.addColumn("COLUMN_TYPE", Types.SMALLINT, 5, 0);
        rs.addColumn("DATA_TYPE", Types.SMALLINT, 5, 0);
        rs.addColumn("TYPE_NAME", Types.VARCHAR, 32, 0);
        rs.addColumn("PRECISION", Types.INTEGER, 10, 0);
        rs.addColumn("LENGTH", Types.INTEGER, 10, 0);
        rs.addColumn("SCALE", Types.SMALLINT, 5, 0);
        rs.addColumn("RADIX", Types.SMALLINT, 5, 0);
        rs.addColumn("NULLABLE", Types.SMALLINT, 5, 0);
        rs.addColumn("REMARKS", Types.VARCHAR, 32, 0);
        if (!columnsOnly(c)) {
            try (PreparedStatement ps = c.prepareStatement("select p.specific_schema, r.routine_name, p.parameter_name,"
                    + " p.data_type, p.numeric_precision, p.character_maximum_length, p.numeric_scale"
                    + " from information_schema.parameters p join information_schema.routines r"
                    + " on r.specific_schema = p.specific_schema and r.specific_name = p.specific_name"
                    + " where p.specific_schema like ? and r.routine_name like ? and p.parameter_name like ?"
                    + " order by 1, 2, p.ordinal_position")) {
                ps.setString(1, like(schema));
                ps.setString(2, like(proc));
                ps.setString(3, like(col));
                try (ResultSet r = ps.executeQuery()) {
                    while (r.next()) {
                        String ct = ctype(r.getString(4));
                        Integer prec = odbcinfo(ct, r.getObject(6) != null ? r.getInt(6) : r.getInt(5), "precision");
                        rs.addRow(null, r.getString(1), r.getString(2), r.getString(3), (short) 1,
                                (short) (int) odbcinfo(ct, 0, "datatype"), ct, prec, prec,
                                (short) r.getInt(7), (short) 10, (short) 1, null);
                    }
                }
            }
            // the stored procedures and functions with Java bodies (catalog rows only)
            try (PreparedStatement ps = c.prepareStatement("select p.owner, p.proc_name, c.col, c.datatype, c.argtype,"
                    + " c.width, c.scale from ctcat.proccols c join ctcat.procs p on p.proc_id = c.proc_id"
                    + " where p.owner like ? and p.proc_name like ? and c.col like ? order by 1, 2, c.id")) {
                ps.setString(1, like(schema));
                ps.setString(2, like(proc));
                ps.setString(3, like(col));
                try (ResultSet r = ps.executeQuery()) {
                    while (r.next()) {
                        String ct = r.getString(4);
                        int kind;
                        switch (r.getString(5)) {
                        case "INOUT": kind = 2; break;
                        case "OUT": kind = 4; break;
                        case "result": kind = 3; break;
                        case "udf_return": kind = 5; break;
                        default: kind = 1; break;
                        }
                        Integer prec = odbcinfo(ct, r.getInt(6), "precision");
                        rs.addRow(null, r.getString(1), r.getString(2), r.getString(3), (short) kind,
                                (short) (int) odbcinfo(ct, 0, "datatype"), ct, prec, r.getInt(6),
                                (short) r.getInt(7), (short) 10, (short) 1, null);
                    }
                }
            }
        }
        return rs;
    }

    private static SimpleResultSet privileges(boolean column) {
        SimpleResultSet rs = new SimpleResultSet();
        String[] cols = column
                ? new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"}
                : new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"};
        for (String n : cols) {
            rs.addColumn(n, Types.VARCHAR, 32, 0);
        }
        return rs;
    }

    public static ResultSet sql_table_privileges(Connection c, String cat, int catLen, String schema, int schemaLen,
            String tbl, int tblLen) throws SQLException {
        SimpleResultSet rs = privileges(false);
        if (!columnsOnly(c)) {
            try (PreparedStatement ps = c.prepareStatement("select tblowner, tbl, grantee, sel, ins, del, upd, ndx, alt"
                    + " from admin.systabauth where tblowner like ? and tbl like ? order by 1, 2, 3")) {
                ps.setString(1, like(schema));
                ps.setString(2, like(tbl));
                try (ResultSet r = ps.executeQuery()) {
                    while (r.next()) {
                        String[] p = {"SELECT", "INSERT", "DELETE", "UPDATE", "INDEX", "ALTER"};
                        for (int i = 0; i < p.length; i++) {
                            if (!r.getString(4 + i).isEmpty()) {
                                rs.addRow(null, r.getString(1), r.getString(2), r.getString(1), r.getString(3), p[i],
                                        "g".equals(r.getString(4 + i)) ? "YES" : "NO");
                            }
                        }
                    }
                }
            }
        }
        return rs;
    }

    public static ResultSet sql_column_privileges(Connection c, String cat, int catLen, String schema, int schemaLen,
            String tbl, int tblLen, String col, int colLen) throws SQLException {
        SimpleResultSet rs = privileges(true);
        if (!columnsOnly(c)) {
            // a grant covers every column of its table (column lists in GRANT are taken for the table)
            try (PreparedStatement ps = c.prepareStatement("select a.tblowner, a.tbl, c.column_name, a.grantee, a.sel, a.ins,"
                    + " a.upd from admin.systabauth a join information_schema.columns c on c.table_schema = a.tblowner"
                    + " and c.table_name = a.tbl where a.tblowner like ? and a.tbl like ? and c.column_name like ?"
                    + " order by 1, 2, c.ordinal_position, 4")) {
                ps.setString(1, like(schema));
                ps.setString(2, like(tbl));
                ps.setString(3, like(col));
                try (ResultSet r = ps.executeQuery()) {
                    while (r.next()) {
                        String[] p = {"SELECT", "INSERT", "UPDATE"};
                        for (int i = 0; i < p.length; i++) {
                            if (!r.getString(5 + i).isEmpty()) {
                                rs.addRow(null, r.getString(1), r.getString(2), r.getString(3), r.getString(1), r.getString(4),
                                        p[i], "g".equals(r.getString(5 + i)) ? "YES" : "NO");
                            }
                        }
                    }
                }
            }
        }
        return rs;
    }

    public static ResultSet access_get_qep(Connection c, String owner, String table, String stmt, int width)
            throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("qep", Types.VARCHAR, width, 0);
        if (columnsOnly(c)) {
            return rs;
        }
        String t = "\"" + owner.replace("\"", "\"\"") + "\".\"" + table.replace("\"", "\"\"") + "\"";
        Map<Integer, Integer> depth = new HashMap<>();
        try (PreparedStatement ps = c.prepareStatement("select node_id, parent_id, node_type, node_info, cost, cardinality"
                + " from " + t + " where stmt_id = ? and parent_id >= 0 order by node_id")) {
            ps.setString(1, stmt);
            try (ResultSet r = ps.executeQuery()) {
                while (r.next()) {
                    int d = depth.getOrDefault(r.getInt(2), -1) + 1;
                    depth.put(r.getInt(1), d);
                    String info = r.getString(4) == null || r.getString(4).isEmpty() ? "" : " [" + r.getString(4) + "]";
                    String line = "                                        ".substring(0, Math.min(40, 2 * d))
                            + r.getString(3) + info + "  cost " + Math.round(r.getDouble(5))
                            + ", cardinality " + Math.round(r.getDouble(6));
                    rs.addRow(line.length() > width ? line.substring(0, width) : line);
                }
            }
        }
        return rs;
    }

    public static ResultSet fc_get_dblist(Connection c) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("dbname", Types.VARCHAR, 64, 0);
        if (!columnsOnly(c)) {
            String[] dbs = server.dataDir.list((d, n) -> new File(d, n).isDirectory());
            Arrays.sort(dbs);
            for (String db : dbs) {
                rs.addRow(db);
            }
        }
        return rs;
    }

    public static ResultSet fc_get_userlist(Connection c) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("name", Types.VARCHAR, 64, 0);
        rs.addColumn("dba", Types.VARCHAR, 3, 0);
        rs.addColumn("resource", Types.VARCHAR, 3, 0);
        if (!columnsOnly(c)) {
            rs.addRow(server.user.toLowerCase(), "Yes", "Yes");
            Map<String, String[]> auth = new HashMap<>();
            try (Statement st = c.createStatement();
                 ResultSet r = st.executeQuery("select grantee, dba_acc, res_acc from ctcat.dbauth")) {
                while (r.next()) {
                    auth.put(r.getString(1), new String[] {r.getString(2), r.getString(3)});
                }
            }
            for (String u : server.userNames()) {
                String[] a = auth.getOrDefault(u, new String[] {"", ""});
                rs.addRow(u, "y".equals(a[0]) ? "Yes" : "No", "y".equals(a[1]) ? "Yes" : "No");
            }
        }
        return rs;
    }

    public static int fc_db_version() {
        return 2;
    }

    public static void fc_set_nodename(String name) {
    }

    public static void fc_create_db(Connection c, String name) throws SQLException {
        if (columnsOnly(c)) {
            return;
        }
        File dir = new File(server.dataDir, name.toLowerCase());
        if (dir.exists()) {
            throw new SQLException("Database " + name + " already exists", "42000", -17019);
        }
        server.openDatabase(name.toLowerCase()).close();
    }

    public static void fc_add_db(Connection c, String name) throws SQLException {
        if (!columnsOnly(c) && !new File(server.dataDir, name.toLowerCase()).isDirectory()) {
            throw new SQLException("Database " + name + " not found", "42000", -20214);
        }
    }

    public static ResultSet fc_set_debug(Connection c, String flags) throws SQLException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.addColumn("flags", Types.VARCHAR, 13, 0);
        if (!columnsOnly(c)) {
            if (flags != null && !flags.isEmpty()) {
                server.debugFlags = (flags + "NNNNNNNNNNNNN").substring(0, 13);
            }
            rs.addRow(server.debugFlags);
        }
        return rs;
    }

    private Catalog() {
    }
}
