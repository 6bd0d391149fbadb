/*
 * Locates keyword, number, quoted-string and comment spans in a text and reports each span as
 * start and end offsets. The constructor compiles the keyword list into one regex per ten-word
 * group. call stores the request number in num and hands the text to traitementDesDonnees, which
 * scans on a new thread. That thread builds a four-section bracketed string and sends it back
 * through dispatchStatusEventAsync on the stored context. num is a shared request token: a thread
 * whose number has been replaced by a later call skips its remaining scans and sends nothing.
 */
package com.melviZa.threadTF;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance compiles its patterns once and reuses them for every call, so all fields except
 * divExtContext and num are fixed after construction and only read afterwards, including from scan
 * threads.
 */
public class GetThreadTF implements FREFunction 
{
	/**
	 * Set on every call and read by the scan thread only when it dispatches, so a result goes out
	 * through whichever context the latest call stored.
	 */
	private ThreadTFExtensionContext divExtContext;
	/**
	 * Number of the most recent request. It is volatile because call writes it on the caller's
	 * thread while scan threads read it. Each scan compares it with its own number before every
	 * section and before dispatching, so a newer call stops an older scan from sending its result.
	 */
	private volatile int num=0;
	/**
	 * Each word is wrapped in \b boundaries and inserted into a regular expression as it is, with
	 * no escaping, so any metacharacter in an entry would act as regex syntax. Matching is
	 * case-sensitive, which is why lower and upper case copies are both listed; a mixed-case word
	 * such as "Select" matches neither. The words are split into groups of ten in list order, and
	 * each group is scanned separately. Ranges from different groups can therefore overlap: "end"
	 * and "end-exec" each report their own range inside "end-exec".
	 */
	private String[] keywords = new String[]{
											"add_months", "app_name", "autonomous_transaction", 
                                            "binary_checksum", "binary_integer", "bit_count",
                                            "bit_and", "bit_or", "char_base", "checksum_agg", 
                                            "col_length", "col_name", "concat_ws", 
                                            "count_big", "covar_pop", "covar_samp", "cume_dist", 
                                            "date_add", "date_format", "date_sub", 
                                            "current_date", "current_path", "current_role",
                                            "current_time", "current_timestamp", "current_user", 
                                            "db_id", "db_name", "dense_rank",
                                            "export_set", "first_value", "file_id", 
                                            "file_name", "filegroup_id", "filegroup_name",
                                            "from_days", "get_lock", "host_id", 
                                            "host_name", "ident_incr", "ident_seed", 
                                            "ident_current", 
                                            "index_col", "is_member", "is_srvrolemember", 
                                            "is_null", "is_numeric", "last_day",
                                            "last_value", "make_ref", "months_between",
                                            "new_time", "next_day", "number_base", 
                                            "object_id", "object_name", "object_property",
                                            "percent_rank", "pls_integer", "ratio_to_export", 
                                            "release_lock", "row_number", "seddev_samp",
											"session_user", "stdev_pop", "substring_index", 
                                            "sys_context", "sys_guid", "system_user", 
                                            "timezone_abbr", "timezone_minute", "timezone_hour",
                                            "timezone_region", "to_char", "to_date", 
                                            "to_days", "to_number", "to_single_byte",
                                            "var_pop", "var_samp",
                                            "abs", "absolute", "access", "acos", "add", 
                                            "adddate", "admin", "after", "aggregate", "all",
                                            "allocate", "alter", "and", "any", "are", 
                                            "array", "as", "asc", "ascii", "asin", "assertion",
                                            "at", "atan", "atn2", "audit", "authid",
                                            "authorization", "avg", 
                                            "before", "begin", "benchmark", 
                                            "between", "bfilename", "bin", "binary", "bit",
                                            "blob", "body", "boolean", "both", "breadth", 
                                            "bulk", "by", 
                                            "call", "cascade", "cascaded", "case", "cast",
                                            "catalog", "ceil", "ceiling", "char", "character",
                                            "charindex", "chartorowid", "check", "checksum", 
                                            "chr", "class", "clob", "close", "cluster",
                                            "coalesce", "collate", "collation", "collect", 
                                            "column", "comment", "commit", "completion", 
                                            "compress", "concat", "connect", "connection", 
                                            "constant", "constraint", "constraints",
                                            "constructorcreate", "contains", "containsable", 
                                            "continue", "conv", "convert", "corr", 
                                            "corresponding", "cos", "cot", "count", "create", 
                                            "cross", "cube", "current", "currval", "cursor", 
                                            "cycle", 
                                            "data", "datalength", "databasepropertyex", 
                                            "date", "dateadd", "datediff", "datename", 
                                            "datepart", "day", "deallocate", 
                                            "dec", "declare", "decimal", "decode", "default",
                                            "deferrable", "deferred", "degrees", "delete",
                                            "depth", "deref", "desc", "describe", "descriptor",
                                            "destroy", "destructor", "deterministic", 
                                            "diagnostics", "dictionary", "disconnect", 
                                            "difference", "distinct", "do", "domain", 
                                            "double", "drop", "dump", "dynamic", 
                                            "each", "else", "elsif", "empth", "encode", 
                                            "encrypt", "end", "end-exec", "equals", "escape", 
                                            "every", "except", "exception", "exclusive", 
                                            "exec", "execute", "exists", "exit", "exp", "extends", 
                                            "external", "extract",
                                            "false", "fetch", "first", "file", "float", 
                                            "floor", "filegroupproperty", "fileproperty",
                                            "for", "forall", "foreign", "format", 
                                            "formatmessage", "found", "freetexttable",
                                            "from", "fulltextcatalog", "fulltextservice", 
                                            "function", 
                                            "general", "get", "getdate", "getansinull", 
                                            "getutcdate", "global", "go", "goto", "grant", 
                                            "greatest", "group", "grouping",
                                            "having", "heap", "hex", "hextoraw", "host",
                                            "hour",
                                            "identified", "identity", "if", "ifnull",
                                            "ignore", "immediate", "in", "increment",
                                            "index", "indexproperty", "indicator", "initcap",
                                            "initial", "initialize", "initially", "inner", 
                                            "inout", "input", "insert", "instr", "instrb",
                                            "int", "integer", "interface", "intersect", 
                                            "interval", "into", "is", "isdate", "isnull", 
                                            "isolation", "iterate",
                                            "java", "join",
                                            "key", 
                                            "lag", "language", "large", "last", "lateral",
                                            "lcase", "lead", "leading", "least", "left", 
                                            "len", "length", "lengthb", "less", "level", 
                                            "like", "limit", "limited", "ln", "lpad", "local",
                                            "localtime", "localtimestamp", "locator", 
                                            "lock", "log", "log10", "long", "loop",
                                            "lower", "ltrim", 
                                            "map", "match", "max", "maxextents", "mid", 
                                            "min", "minus", "minute", "mlslabel", "mod", 
                                            "mode", "modifies", "modify", "module",   
                                            "month", "names", "national", "natural", 
                                            "naturaln", "nchar", "nclob", "new", "newid",
                                            "next", "nextval", "no", "noaudit", "nocompress", 
                                            "nocopy", "none", "not", "nowait", "null",
                                            "nullif", "number", "numeric", "nvl", "nvl2", 
                                            "object", "ocirowid", "oct", 
                                            "of", "off", "offline", "old", "on", "online", 
                                            "only", "opaque", "open",
                                            "operator", "operation", "option", "or", "ord", 
                                            "order", "ordinalityorganization", "others", 
                                            "out", "outer", "output", 
                                            "package", "pad", "parameter", "parameters", 
                                            "partial", "partition", "path", "pctfree", "pi", 
                                            "positive", "positiven", "postfix", "pow", 
                                            "power", "pragma", "precision", "prefix", 
                                            "preorder", 
                                            "prepare", "preserve", "primary", "prior", 
                                            "private", "privileges", "procedure", "public",
                                            "radians", "raise", "rand", "range", "rank",
                                            "raw", "rawtohex", "read", "reads", "real", 
                                            "record", "recursive", "ref", "references", 
                                            "referencing", "reftohex", "relative", "release", 
                                            "rename", "repeat", "replace", "resource", 
                                            "restrict", "result", "return", "returns", 
                                            "reverse",
                                            "revoke", "right", "rollback", "rollup", 
                                            "round", "routine", "row", "rowid", "rowidtochar", 
                                            "rowlabel", "rownum", "rows", "rowtype",
                                            "rpad", "rtrim", 
                                            "savepoint", "schema", "scroll", "scope", "search",
                                            "second", "section", "select", "separate", "sequence", 
                                            "session", "set", "sets", "share", "sign", "sin", 
                                            "sinh", "size", "smallint", "some", "soundex", 
                                            "space", "specific", "specifictype", "sql", 
                                            "sqlcode", "sqlerrm","sqlexception", "sqlstate",
                                            "sqlwarning", "sqrt", "start", "state", "statement", 
                                            "static", "std", "stddev", "strcmp", "structure",
                                            "subdate", "substr", "substrb",
                                            "substring", 
                                            "subtype", "successful", "sum", "synonym", "sysdate",
                                            "table", "tan", "tanh", "temporary", "terminate",
                                            "than", "then", "time", "timestamp", "to", "trailing",
                                            "transaction", "translate", "translation", "treat", 
                                            "trigger", "trim", "true", "trunc", "truncate", 
                                            "type", 
                                            "ucase", "uid", "under", "union", "unique", 
                                            "unknown", "unnest", "update", "upper", "usage", 
                                            "use", "user", "userenv", "using", "validate",
                                            "value", "values", "varchar", "varchar2", 
                                            "variable", "variance", "varying", "view", "vsize",
                                            "when", "whenever", "where", "with", "without",
                                            "while", "with", "work", "write", "year", "zone",
                                            "ADD_MONTHS", "APP_NAME", "AUTONOMOUS_TRANSACTION", 
                                            "BINARY_CHECKSUM", "BINARY_INTEGER", "BIT_COUNT",
                                            "BIT_AND", "BIT_OR", "CHAR_BASE", "CHECKSUM_AGG", 
                                            "COL_LENGTH", "COL_NAME", "CONCAT_WS", 
                                            "COUNT_BIG", "COVAR_POP", "COVAR_SAMP", "CUME_DIST",
                                            "DATE_ADD", "DATE_FORMAT", "DATE_SUB",
                                            "CURRENT_DATE", "CURRENT_PATH", "CURRENT_ROLE",
                                            "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", 
                                            "DB_ID", "DB_NAME", "DENSE_RANK", "EXPORT_SET",
                                            "FIRST_VALUE", "FILE_ID", "FILE_NAME", 
                                            "FILEGROUP_ID", "FILEGROUP_NAME", "FROM_DAYS", 
                                            "GET_LOCK", "HOST_ID", "HOST_NAME", "IDENT_INCR",
                                            "IDENT_SEED", "IDENT_CURRENT", "INDEX_COL", 
                                            "IS_MEMBER", "IS_SRVROLEMEMBER", "IS_NULL",
                                            "IS_NUMERIC", "LAST_DAY", "LAST_VALUE", "MAKE_REF",
                                            "MONTHS_BETWEEN", "NEW_TIME", "NEXT_DAY", 
                                            "NUMBER_BASE", "OBJECT_ID", "OBJECT_NAME",
                                            "OBJECT_PROPERTY", "PERCENT_RANK", "PLS_INTEGER",
                                            "RATIO_TO_EXPORT", "RELEASE_LOCK", "ROW_NUMBER",
                                            "SEDDEV_SAMP", "SESSION_USER", "STDEV_POP", 
                                            "SUBSTRING_INDEX", "SYS_CONTEXT", "SYS_GUID",
                                            "SYSTEM_USER", "TIMEZONE_ABBR", "TIMEZONE_MINUTE", 
                                            "TIMEZONE_HOUR", "TIMEZONE_REGION", "TO_CHAR",
                                            "TO_DATE", "TO_DAYS", "TO_NUMBER", 
                                            "TO_SINGLE_BYTE", "VAR_POP", "VAR_SAMP",
                                            "ABS", "ABSOLUTE", "ACCESS", "ACOS", "ADD", "ADDDATE",
                                            "ADMIN", "AFTER", "AGGREGATE", "ALL", "ALLOCATE", 
                                            "ALTER", "AND", "ANY", "ARE", "ARRAY", "AS", "ASC", 
                                            "ASCII", "ASIN", "ASSERTION", "AT", "ATAN", "ATN2", 
                                            "AUDIT", "AUTHID", "AUTHORIZATION", "AVG",
                                            "BEFORE", "BEGIN", "BENCHMARK", "BETWEEN", "BFILENAME",
                                            "BIN", "BINARY", "BIT", "BLOB", "BODY", "BOOLEAN", "BOTH", 
                                            "BREADTH", "BULK", "BY",
                                            "CALL", "CASCADE", "CASCADED", "CASE", "CAST", 
                                            "CATALOG", "CEIL", "CEILING", "CHAR", "CHARACTER",
                                            "CHARINDEX", "CHARTOROWID", "CHECK", "CHECKSUM", "CHR", 
                                            "CLASS", "CLOB", "CLOSE", "CLUSTER", "COALESCE",
                                            "COLLATE", "COLLATION", "COLLECT", "COLUMN", "COMMENT", 
                                            "COMMIT", "COMPLETION", "COMPRESS", 
                                            "CONCAT", "CONNECT", "CONNECTION", "CONSTANT",
                                            "CONSTRAINT", "CONSTRAINTS", "CONSTRUCTORCREATE",
                                            "CONTAINS", "CONTAINSABLE", "CONTINUE", "CONV", "CONVERT", 
                                            "CORR", "CORRESPONDING", "COS", "COT", "COUNT", 
                                            "CREATE", "CROSS", "CUBE", "CURRENT", "CURRVAL", 
                                            "CURSOR", "CYCLE", 
                                            "DATA", "DATALENGTH", "DATABASEPROPERTYEX",
                                            "DATE", "DATEADD", "DATEDIFF", "DATENAME", "DATEPART", 
                                            "DAY", "DEALLOCATE", "DEC", "DECLARE", "DECIMAL",
                                            "DECODE", "DEFAULT", "DEFERRABLE", "DEFERRED", "DEGREES",
                                            "DELETE", "DEPTH", "DEREF", "DESC", "DESCRIBE", 
                                            "DESCRIPTOR", "DESTROY", "DESTRUCTOR", "DETERMINISTIC", 
                                            "DIAGNOSTICS", "DICTIONARY", "DISCONNECT", 
                                            "DIFFERENCE", "DISTINCT", "DO", "DOMAIN", "DOUBLE",
                                            "DROP", "DUMP", "DYNAMIC", 
                                            "EACH", "ELSE", "ELSIF", "EMPTH", "ENCODE", "ENCRYPT", 
                                            "END", "END-EXEC", "EQUALS", "ESCAPE", "EVERY", "EXCEPT", 
                                            "EXCEPTION", "EXCLUSIVE", "EXEC", "EXECUTE", "EXISTS",
                                            "EXIT", "EXP", "EXTENDS", "EXTERNAL", "EXTRACT", 
                                            "FALSE", "FETCH", "FIRST", "FILE", "FLOAT", "FLOOR", 
                                            "FILEGROUPPROPERTY", "FILEPROPERTY", "FOR", "FORALL", 
                                            "FOREIGN", "FORMAT", "FORMATMESSAGE", "FOUND", 
                                            "FREETEXTTABLE", "FROM", "FULLTEXTCATALOG", 
                                            "FULLTEXTSERVICE", "FUNCTION", "GENERAL", "GET", 
                                            "GETDATE", "GETANSINULL", "GETUTCDATE", 
                                            "GLOBAL", "GO", "GOTO", "GRANT", "GREATEST", "GROUP", 
                                            "GROUPING", "HAVING", "HEAP", "HEX", "HEXTORAW", 
                                            "HOST", "HOUR", "IDENTIFIED", "IDENTITY", "IF", 
                                            "IFNULL", "IGNORE", "IMMEDIATE", "IN", "INCREMENT", 
                                            "INDEX", "INDEXPROPERTY", "INDICATOR", "INITCAP", 
                                            "INITIAL", "INITIALIZE", "INITIALLY", "INNER", "INOUT", 
                                            "INPUT", "INSERT", "INSTR", "INSTRB", "INT", "INTEGER", 
                                            "INTERFACE", "INTERSECT", "INTERVAL", "INTO", "IS", 
                                            "ISDATE", "ISNULL", "ISOLATION", "ITERATE", "JAVA",
                                            "JOIN", "KEY", "LAG", "LANGUAGE", "LARGE", "LAST", 
                                            "LATERAL", "LCASE", "LEAD", "LEADING", "LEAST", "LEFT",
                                            "LEN", "LENGTH", "LENGTHB", "LESS", "LEVEL", "LIKE",
                                            "LIMIT", "LIMITED", "LN", "LPAD", "LOCAL", "LOCALTIME", 
                                            "LOCALTIMESTAMP", "LOCATOR", "LOCK", "LOG", "LOG10", 
                                            "LONG", "LOOP", "LOWER", "LTRIM", "MAP", "MATCH", 
                                            "MAX", "MAXEXTENTS", "MID", "MIN", "MINUS", "MINUTE", 
                                            "MLSLABEL", "MOD", "MODE", "MODIFIES", "MODIFY", 
                                            "MODULE", "MONTH", "NAMES", "NATIONAL", "NATURAL", 
                                            "NATURALN", "NCHAR", "NCLOB", "NEW", "NEWID", "NEXT", 
                                            "NEXTVAL", "NO", "NOAUDIT", "NOCOMPRESS", "NOCOPY", 
                                            "NONE", "NOT", "NOWAIT", "NULL", "NULLIF", "NUMBER", 
                                            "NUMERIC", "NVL", "NVL2", "OBJECT", "OCIROWID", "OCT", 
                                            "OF", "OFF", "OFFLINE", "OLD", "ON", "ONLINE", 
                                            "ONLY", "OPAQUE", "OPEN", "OPERATOR", "OPERATION", 
                                            "OPTION", "OR", "ORD", "ORDER", "ORDINALITYORGANIZATION", 
                                            "OTHERS", "OUT", "OUTER", "OUTPUT", 
                                            "PACKAGE", "PAD", "PARAMETER", "PARAMETERS", 
                                            "PARTIAL", "PARTITION", "PATH", "PCTFREE", "PI", 
                                            "POSITIVE", "POSITIVEN", "POSTFIX", "POW", "POWER", 
                                            "PRAGMA", "PRECISION", "PREFIX", "PREORDER", "PREPARE", 
                                            "PRESERVE", "PRIMARY", "PRIOR", "PRIVATE", "PRIVILEGES", 
                                            "PROCEDURE", "PUBLIC", "RADIANS", "RAISE", "RAND", 
                                            "RANGE", "RANK", "RAW", "RAWTOHEX", "READ", "READS", 
                                            "REAL", "RECORD", "RECURSIVE", "REF", "REFERENCES", 
                                            "REFERENCING", "REFTOHEX", "RELATIVE", "RELEASE", "RENAME", 
                                            "REPEAT", "REPLACE", "RESOURCE", "RESTRICT", "RESULT", 
                                            "RETURN", "RETURNS", "REVERSE", "REVOKE", "RIGHT", "ROLLBACK", 
                                            "ROLLUP", "ROUND", "ROUTINE", "ROW", "ROWID", "ROWIDTOCHAR", 
                                            "ROWLABEL", "ROWNUM", "ROWS", "ROWTYPE", "RPAD", "RTRIM", 
                                            "SAVEPOINT", "SCHEMA", "SCROLL", "SCOPE", "SEARCH",
                                            "SECOND", "SECTION", "SELECT", "SEPARATE", "SEQUENCE", 
                                            "SESSION", "SET", "SETS", "SHARE", "SIGN", "SIN", "SINH", 
                                            "SIZE", "SMALLINT", "SOME", "SOUNDEX", "SPACE", 
                                            "SPECIFIC", "SPECIFICTYPE", "SQL", "SQLCODE", "SQLERRM", 
                                            "SQLEXCEPTION", "SQLSTATE", "SQLWARNING", "SQRT", "START", 
                                            "STATE", "STATEMENT", "STATIC", "STD", "STDDEV", "STRCMP", 
                                            "STRUCTURE", "SUBDATE", "SUBSTR", "SUBSTRB", "SUBSTRING", 
                                            "SUBTYPE", "SUCCESSFUL", "SUM", "SYNONYM", "SYSDATE", 
                                            "TABLE", "TAN", "TANH", "TEMPORARY", "TERMINATE", 
                                            "THAN", "THEN", "TIME", "TIMESTAMP", "TO", "TRAILING", 
                                            "TRANSACTION", "TRANSLATE", "TRANSLATION", "TREAT", "TRIGGER", 
                                            "TRIM", "TRUE", "TRUNC", "TRUNCATE", "TYPE", "UCASE", "UID", 
                                            "UNDER", "UNION", "UNIQUE", "UNKNOWN", "UNNEST", "UPDATE", 
                                            "UPPER", "USAGE", "USE", "USER", "USERENV", "USING", "VALIDATE", 
                                            "VALUE", "VALUES", "VARCHAR", "VARCHAR2", "VARIABLE", "VARIANCE",
                                            "VARYING", "VIEW", "VSIZE", "WHEN", "WHENEVER", "WHERE", "WITH", 
                                            "WITHOUT", "WHILE", "WITH", "WORK", "WRITE", "YEAR", "ZONE"};
	
	
	
	/**
	 * Double- or single-quoted strings, matched lazily so each one ends at the first closing quote
	 * of the same kind. Without DOTALL, '.' does not cross a line break, so a quote left open at a
	 * line end yields no string range. Example: in 'a' || 'b' the ranges are 0-3 and 7-10, not one
	 * span from 0 to 10.
	 */
	private String[] strings = new String[]{"\".*?\"", "'.*?'"};
	/**
	 * Line comments, block comments whose body holds only word characters, whitespace and literal
	 * dots (a dot inside a character class is literal), and general block comments. The third
	 * alternative accepts stars and line breaks in the body: for a body a*b, the run \*+ followed
	 * by the non-slash b consumes *b, and the closing star-slash ends the match.
	 */
	private String[] comments = new String[]{"//.*$", "/\\*[.\\w\\s]*\\*/", "/\\*([^*]|(\\*+([^*/])))*\\*/"};
	/**
	 * Whole digit runs bounded by non-word characters. In x12 + 3.5 the ranges are 6-7 and 8-9,
	 * while 12 gives nothing because x and 1 are both word characters.
	 */
	private Pattern numExp = Pattern.compile("\\b\\d+\\b");
	/**
	 * createRegExpStr joins the alternatives with bars, giving the regex ".*?"|'.*?'. MULTILINE
	 * only changes ^ and $, and these patterns use neither.
	 */
	private Pattern strExp = Pattern.compile(createRegExpStr(strings), Pattern.MULTILINE);
	/**
	 * MULTILINE makes the $ in the line-comment alternative stop at the end of its line rather
	 * than at the end of the text. The leftmost match wins, so a line comment inside an earlier
	 * block comment is covered by the block match, but comment markers inside quotes are still
	 * reported here.
	 */
	private Pattern commExp = Pattern.compile(createRegExpStr(comments), Pattern.MULTILINE);
	
	
	/**
	 * Number of ten-word groups, rounded up: with 25 words, ceil(2.5) = 3 groups. These field
	 * initializers run in textual order, so they must stay below keywords, or its length
	 * would not be available yet.
	 */
	private int functLen = (int) Math.ceil(keywords.length / 10.0);
	/**
	 * Words left over for a shorter last group. With 25 words this is 5; a length that is a
	 * multiple of ten gives 0, meaning the last group is full.
	 */
	private int functMod = keywords.length % 10;
	/**
	 * Group i holds keywords[10*i] through keywords[10*i+9]. keywordExp uses the same index
	 * layout.
	 */
	private String[][] functCopy = new String[functLen][];
	private Pattern[] keywordExp = new Pattern[functLen];
	
	/**
	 * Splits the word list into consecutive groups of ten and compiles one alternation per group.
	 * keywordExp[i] always matches exactly the words in functCopy[i].
	 */
	public GetThreadTF()
	{
		// With 25 words, i=0 and i=1 copy ten words each from offsets 0 and 10, and i=2 takes the
		// first branch to copy the last 5 from offset 20.
		for(int i=0; i<functLen; i++)
		{
			// Only the last group can be shorter than ten, and only when functMod is non-zero.
			// Otherwise arraycopy would read past the end of keywords.
			if(i == (functLen-1) && functMod != 0)
			{
				functCopy[i] = new String[functMod];
				System.arraycopy(keywords, i*10, functCopy[i], 0, functMod);
				keywordExp[i] = Pattern.compile(createRegExp(functCopy[i]));
			}
			else
			{
				functCopy[i] = new String[10];
				System.arraycopy(keywords, i*10, functCopy[i], 0, 10); //On copie les 10 premiers à l'indice du tableau
				keywordExp[i] = Pattern.compile(createRegExp(functCopy[i]));
			}
		}
	}
	
	/**
	 * Reads args[1] as the request number and args[0] as the text. num is written before args[0]
	 * is read, so a call whose text argument fails still makes every earlier scan stop and stay
	 * silent. The return value is always null. Results reach the caller only through the later
	 * status event.
	 */
	@Override
	public FREObject call(final FREContext context, FREObject[] args) 
	{
		// The cast is outside the try, so a context of another type throws to the caller instead
		// of being caught.
		divExtContext = (ThreadTFExtensionContext) context;
		Log.e("AIR_DeviceInfoNE", "GetDeviceInformationFunction called");
		try{
			// If reading args[1] throws, num keeps its old value, the exception is caught below
			// and no scan starts.
			int numf = args[1].getAsInt();
			num=numf;
			traitementDesDonnees(numf, args[0].getAsString());
		}catch(Exception e){}
		
		return null;
	}
	
	/**
	 * Builds one whole-word alternative per entry, in list order: {"abs", "add"} gives the regex
	 * \babs\b|\badd\b. The != test compares references. The start value is the same interned empty
	 * literal, so the first word gets no leading bar. Each later value is a new concatenated
	 * string, so it gets one.
	 */
	private String createRegExp(String[] words)
	{
		String strRegExp = "";
		for (int i=0; i<words.length; i++) 
		{
			strRegExp += (strRegExp!="" ? "|" : "")+"\\b"+words[i]+"\\b";
		}
		return strRegExp;
	}
	
	/**
	 * Joins the entries with bars and cuts the trailing one: {"a", "b"} builds a|b| and returns
	 * a|b. Unlike createRegExp it adds no \b boundaries. An empty array would make substring
	 * throw, because the end index becomes -1. Both callers pass non-empty arrays.
	 */
	private String createRegExpStr(String[] words)
	{
		String strRegExp = "";
		for (int i=0; i<words.length; i++) 
		{
			strRegExp += (words[i]+"|");
		}
		return strRegExp.substring(0, strRegExp.length()-1);
	}
	
	/**
	 * Starts a new thread for each call, so the caller returns at once. Sections are always
	 * written in the order keywords, numbers, strings, comments. Each found range is written as
	 * [[start],[end]] followed by a comma, where start and end are char offsets into _txt and end
	 * is exclusive. If num changes mid-scan, sections not yet reached stay empty and nothing is
	 * dispatched.
	 */
	private void traitementDesDonnees(final int numf, final String _txt)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				// Example for the text select 1, which has no strings or comments: after trailing
				// commas are removed, the result is [[[[0],[6]]],[[[7],[8]]],[],[]].
				StringBuilder jsonA = new StringBuilder("[[");
				if(num == numf)
				{
					// The num check sits outside this loop, so a newer call does not interrupt the
					// keyword groups once begun. Groups are scanned one after another, so ranges
					// are ordered by group and then by offset within a group, not by offset across
					// the whole text.
					for(int i=0; i<functLen; i++)
					{
						Matcher m = keywordExp[i].matcher(_txt);
						while(m.find())
						{
							jsonA.append("[["+m.start()+"],[" + m.end()+"]]" + ",");
						}
					}
				}
				// These separators are written even when a scan is skipped, so the result always
				// has four sections.
				jsonA.append("],[");
				if(num == numf)
				{
					// Each section is an independent scan of the whole text. Numbers inside
					// strings or comments are reported here too, and ranges from different
					// sections may overlap.
					Matcher nm = numExp.matcher(_txt);
					while(nm.find())
					{
						jsonA.append("[["+nm.start()+"],[" + nm.end()+"]]" + ",");
					}
				}
				jsonA.append("],[");
				if(num == numf)
				{
					// Matches within this section never overlap, because the search resumes after
					// each closing quote. In 'it''s' the ranges are 0-4 and 4-7.
					Matcher sm = strExp.matcher(_txt);
					while(sm.find())
					{
						jsonA.append("[["+sm.start()+"],[" + sm.end()+"]]" + ",");
					}
				}
				jsonA.append("],[");
				if(num == numf)
				{
					// Block comment ranges may span several lines, since the third alternative
					// accepts line breaks in its body.
					Matcher cm = commExp.matcher(_txt);
					while(cm.find())
					{
						jsonA.append("[["+cm.start()+"],[" + cm.end()+"]]" + ",");
					}
				}
				// Closes the comments section and the outer list.
				jsonA.append("]]");

				String json = jsonA.toString();
				// Every range is followed by a comma, so the last range in each non-empty section
				// leaves ],] behind; for example, [[0],[6]],] becomes [[0],[6]]]. replace removes
				// all non-overlapping occurrences, and the loop repeats until none is left. Empty
				// sections contain no comma and stay as [].
				while (json.indexOf("],]") != -1) 
				{
					json = json.replace("],]", "]]");
				}
				
				// Last staleness check: a scan overtaken by a newer call sends nothing. The status
				// level has the form num=5&json=[...], so the receiver can match the result to its
				// request number.
				if(num == numf) divExtContext.dispatchStatusEventAsync("CHANGE","num="+numf+"&json="+json);
			}
		}).start();
	}
}
