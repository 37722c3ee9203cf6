package ctree.jdbc;

/**
 * Status codes, wire sizes, type codes and error numbers shared by every class that implements
 * this interface.
 */
public interface CtreeError
{
  public static final  int  	STATUS_OK			=  0;
  public static final  int	SQL_SUCCESS			=  0;
  public static final  int	SQL_SUCCESS_WITH_INFO		=  1;
  public static final  int	SQL_NOT_FOUND			=  100;

  /**
   * Server logon errors are negative codes; the numbers must match what the server sends back.
   */
  public static final   int     CTREE_LPWD_ERR                        = (-17451);	/* previously CTERR (-17451) */
 public static final   int    CTREE_LSEC_ERR                     = (-17941);
 public static final   int    CTREE_LSES_ERR                     = (-17942);       /* previously CTERR (-17942) */
 public static final   int    CTREE_LSEV_ERR                     = (-17959);       /* Mismatch in Logon SEC version */
 public static final   int    CTREE_SERVER_LOGON_REQUIRES_MD5    = (-18160);       /* Mismatch in algorithms of MD5 */
 public static final   int    CTREE_CLIENT_LOGON_REQUIRES_SHA512 = (-18161);       /* Mismatch in algorithms of SHA512 */
 public static final   int    CTREE_CLIENT_LOGON_REQUIRES_AES_GCM= (-18179);       /* Mismatch in algorithms of AES GCM */
 public static final   int    CTREE_SERVER_LOGON_REQUIRES_AES_GCM= (-18180);       /* Mismatch in algorithms of AES GCM */


  public static final   int     DSN_MAXNAME_LEN                 = 256;                /* max size of a name */
  public static final   int     DSN_MAXIFCNAME_LEN              = 32;                 /* max size of a interface name */
  public static final   int     DSN_MAXTPNAME_LEN               = 256;                /* max size of a transport name */
  public static final   int     DSN_MAXHOSTNAME_LEN             = 256;                /* max size of a host name */
  public static final   int     DSN_MAXPROC                     = 100;                /* max number of dispatcher proc */
  public static final   int     DSN_MAXBUF_SZ                   = 10000;              /* max size of a packet sent through nw */
  public static final   int     DSN_MAX_STRSZ                   = 1024;               /* String size for ClientInfo settings */
  public static final   int     DSN_MAXARG                      = 5;                  /* maximum number of arguments for procedure */
  public static final   int     DSN_NBLOCK                      = 2;                  /* no blocking call select to free up client */
  /************************************************************************************************/                   /* Nuclues Service errors */
  public static final   int     DSN_STATUS_OK                   = 0;                  /* OK */
  /**
   * Network layer errors sit in the range -30002 to -30103; DSN_NO_MEM is -30011 even though it is
   * listed first.
   */
  public static final   int     DSN_NO_MEM                      = (-30011);            /* out of memory */
  public static final   int     DSN_INV_HDL                     = (-30002);            /* invalid connection handle */
  public static final   int     DSN_INV_INTERFACE               = (-30003);            /* invalid interface name */
  public static final   int     DSN_INV_PROC                    = (-30004);            /* invalid procedure name */
  public static final   int     DSN_ALREADY_ATCHD               = (-30005);            /* tried to attach a attached connection handle */
  public static final   int     DSN_ENT_NOTFND                  = (-30006);            /* unable to find entity knowledge table entry */
  public static final   int     DSN_ENT_EXISTS                  = (-30007);            /* entry already in entity knowledge table */
  public static final   int     DSN_SIZE_MISMATCH               = (-30008);            /* argument size mismatch */
  public static final   int     DSN_INV_SVRID                   = (-30009);            /* invalid storage server id */
  public static final   int     DSN_INV_REPLY                   = (-30010);            /* invalid control reply packet */
/************************************************************************************************/                   /* Nuclues Nil/Null Conn Err */
  public static final   int     DSN_XMIT_ERR                    = (-30031);            /* error in sending out socket data */
  public static final   int     DSN_RECV_ERR                    = (-30032);            /* error in receiving socket data */
  public static final   int     DSN_NO_DATA                     = (-30033);            /* ran out of data */
  public static final   int     DSN_ERR_NWERR                   = (-30034);
/************************************************************************************************/
  public static final   int     DSN_IN_PROCESS                  = (-30051);          /* requests are in process */
/************************************************************************************************/                  /*  Nuclues Startup/Shutdown Err */
  public static final   int     DSN_DAEMON_ERR                  = (-30061);            /* error initializing daemon data */
  public static final   int     DSN_ARGCNT_ERR                  = (-30062);            /* error in argument count */
  public static final   int     DSN_IFACE_NFND                  = (-30063);            /* interface not found */
  public static final   int     DSN_INV_PROCID                  = (-30064);            /* invalid procedure id */
  public static final   int     DSN_SVR_NOTAVL                  = (-30065);            /* server not available */
  public static final   int     DSN_INV_CONFIG                  = (-30066);            /* invalid service/service client config */
  public static final   int     DSN_IFACE_NSUP                  = (-30067);           /* invalid socket operation requested */
/************************************************************************************************/                  /*  Nuclues Init Transport Err */
  public static final   int     DSN_SERVICE_ERR                 = (-30091);            /* get service by name */
  public static final   int     DSN_HOST_ERR                    = (-30092);            /* get host by name */
  public static final   int     DSN_ACCEPT_ERR                  = (-30093);            /* accept fail on server */
  public static final   int     DSN_CONNECT_ERR                 = (-30094);            /* connect fail on client */
  public static final   int     DSN_BIND_ERR                    = (-30095);            /* server fail bind socket */
  public static final   int     DSN_SOC_ERR                     = (-30096);/* socket create fails on client */
/************************************************************************************************/                  /*  Nuclues Marshalling Err */
  public static final   int     DSN_HDLOPT_ERR                  = (-30097);  /* for rpc will be unutilized soon */
  public static final   int     DSN_ATTACH_TYPE_ERR             = (-30098);  /* HOULD BE got rid of, server should be attached from admin properties*/
  public static final   int     DSN_MARSHAL_ERR                 = (-30099);  /* error in marshalling */
  public static final   int     DSN_UNMARSHAL_ERR               = (-30100);   /* error in unmarshalling */
  public static final   int     DSN_INTERRUPTED                 = (-30101); /* interrupt exception while connecting */
  public static final   int     DSN_ERR_NOTCOMPAT               = (-30102); /* for jdbc odbc interop problems */
  public static final   int     DSN_SOCKET_TIMEOUT              = (-30103); /* for sockettimeout */



/* Nucleus control element packet length int (s32 control level) */
  public static final   int     DSN_CTLSZ           = 4;
  public static final   int     SNW_VERSION         = 1400;		/* current version of sniplib */
  /**
   * The header length must equal the one used by the server network library, or packets will be
   * split at the wrong place.
   */
  public static final   int     HEADER_SIZE         = 68;		/* Should match the hdr len in sniplib */
  public static final   int     CONTROL_SIZE        = 4;		/* length of control bytes */
  public static final   int     SN_CLIENT           = 0;		/* this is a client packet */
  public static final   int     SN_SERVER           = 1;		/* this is a server packet */
  public static final   int     SN_UNKNOWN          = 2;	/* unknown control level */
  /**
   * Parameter direction codes are shorts so they can go straight into the wire format.
   */
  public static final   short   INPUT_PARAM         = (short)0;			/* input parameter      */
  public static final   short   INPUT_OUTPUT_PARAM         = (short)1;	/* output parameter     */

  /* Isolation level */
  public static final   int     READ_UNCOMMITTED  = 0;
  public static final   int     READ_COMMITTED    = 1;
  public static final   int     REPEATABLE_READ   = 2;
  public static final   int     SERIALIZABLE      = 3;

  /* public static final   Dbcdtype types */
  public static final   short  TPE_DT_ERR              = (-1); /* error indicator                      */
  public static final   short  TPE_DT_CHAR             = 1;    /* character string                     */
  public static final   short  TPE_DT_NUMERIC          = 2;    /* numeric coded as byte stream         */
  public static final   short  TPE_DT_SMALLINT         = 3;    /* 16 bit binary 2's complement         */
  public static final   short  TPE_DT_INTEGER          = 4;    /* 32 bit binary 2's complement         */
  public static final   short  TPE_DT_SMALLFLOAT       = 5;    /* 4 byte IEEE float                    */
  /**
   * REAL and SMALLFLOAT share code 5, so a switch over these codes cannot list both as separate
   * cases.
   */
  public static final   short  TPE_DT_REAL             = 5;    /* same as smallfloat                   */
  public static final   short  TPE_DT_FLOAT            = 6;    /* 8 byte IEEE float                    */
  public static final   short  TPE_DT_DATE             = 7;    /* 64 bit btrdate structure             */
  public static final   short  TPE_DT_MONEY            = 8;    /* 64 bit btrdate structure             */
  public static final   short  TPE_DT_TIME             = 9;    /* 64 bit btrtime structure             */
  public static final   short  TPE_DT_TIMESTAMP        = 10;   /* 64 bit timestamp structure           */
  public static final   short  TPE_DT_TINYINT          = 11;   /* 8 bit binary 2's complement          */
  public static final   short  TPE_DT_BINARY           = 12;   /* pad binary character string          */
  public static final   short  TPE_DT_BIT              = 13;   /* single bit storage                   */
  public static final   short  TPE_DT_LVC              = 14;   /* variable length char string          */
  public static final   short  TPE_DT_LVB              = 15;   /* variable length binary string        */
  public static final   short  TPE_DT_BIGINT           = 16;   /* 64 bit binary 2's complement         */
  public static final   short  TPE_DT_NCHAR            = 17;    /* BTR_SQL NCHAR      */
  public static final   short  TPE_DT_NVARCHAR         = 18;    /* BTR_SQL NWCHAR      */
  public static final   short  TPE_DT_VARCHAR          = 21;    /* BTR_SQL LVC/NCHAR      */
  public static final   short  TPE_DT_BLOB             = 22;    /* BTR_SQL LVB  */
  public static final   short  TPE_DT_CLOB             = 23;    /* BTR_SQL LVC           */
  public static final   short  TPE_DT_NLVC             = 24;    /* BTR_SQL NWCHAR      */
  public static final   short  TPE_DT_NCLOB            = 25;    /* BTR_SQL LVC           */
  public static final   short  TPE_DT_VARBINARY        = 26;    /* BTR_SQL LVB  */


  /**
   * Interface fields are implicitly public static final, so these act as constants for every
   * implementing class.
   */
  boolean DHSQL80			=   false;

  int MAX_CHAR_SZ			=   3;
  boolean  debug			=   false;
  int BOOL_SZ			        =		1;
  int BYTE_SZ			    =		1;
  /**
   * SHORT_SZ is 4, not 2, so shorts take four bytes in the buffer layout.
   */
  int SHORT_SZ			    =		4;
  int INT_SZ			    =		4;
  int LONG_SZ			    =		8;
  int FLOAT_SZ			    =		4;
  int DOUBLE_SZ			    =		8;
  /* MAX_SZ is the max size to allocate for variable length binary data */
  int MAX_BYTE			    =		32752;
  int TPE_MAX_FLDLEN_P1    	=	2001;	 /* maximum binary field length */
  /**
   * Each binary value carries a 4-byte length prefix before its bytes.
   */
  int TPE_BINARY_HDR_SZ  	=	4	 /* sizeof(LONG) bytes overhead */	;
  int TPE_NUMERIC_SIZE		=	16;
  /**
   * 19 bytes allow room for digits, the decimal point and a trailing NUL for C use.
   */
  int TPE_NUM_SZ    		=	19;   /* Size of Numeric key includes decimal point + 1 for '\0' for C-library use */

  /**
   * Driver error numbers are positive and run from 26001 to 26099; 26005 is assigned further down
   * to the login timeout.
   */
  int JDBC_ERR_CONNECT     =	 26001; /* connect int            */
  int JDBC_ERR_NOCONN     =	 26002;  /* no conn int            */
  int JDBC_ERR_NW         =	 26003; /* fatal network int      */
  int JDBC_ERR_URL        =	 26004; /* invalid url in connect */
  int JDBC_ERR_HOST       =	 26006; /* Invalid host name         */
  int JDBC_ERR_DAEMON     =	 26007; /* cannot contact daemon  */
  int JDBC_ERR_SQLSVR     =	 26008; /* Invalid sql portno     */
  int JDBC_ERR_SERVICE    =	 26009; /* Service not available */
  int JDBC_ERR_INVHOST    =	 26010; /* Invalid Host in ireqconnect  */
  int JDBC_ERR_NWERR      =	 26011; /* n/w failure jdbc              */
  int JDBC_ERR_INVPROTO   =	 26012; /* Invalid protocol             */
  int JDBC_ERR_INVHOSTNAME =	 26013; /* Invalid number of parts of the connect string   */
  int JDBC_ERR_DUPCONNAME =	 26014; /* Connection name already exists in the connection table  */
  int JDBC_ERR_NOACTIVECONN =	 26015; /* No active connection */
  int JDBC_ERR_MULTILOCALCON  =  26016;  /* Exceeded number of client connections*/
  int JDBC_ERR_INVPROTOCOL   =	 26017; /* Invalid protocol in connection string*/
  int JDBC_ERR_EXCEEDEDMAXCON =	26018; /* Exceeded number of client connections*/
  int JDBC_ERR_INVDATE   =	26019; /* Invalid Date in String to Date conversion/invalid data*/
  int JDBC_ERR_INVDATESTR   =	26020; /* Invalid String To Date Conversion*/
  int JDBC_ERR_INVNUMBER    = 	26021; /* Invalid Number */
  int JDBC_ERR_INVNUMSTR     =	26022; /* Invalid String To Number Conversion */
  int JDBC_ERR_INVTIME      =  26023; /* Invalid Time */
  int JDBC_ERR_INVTIMESTR   =	26024; /* Invalid String To Time Conversion */
  int JDBC_ERR_INVTSSTR      =	26025; /* Invalid String To Timestamp */
  int JDBC_ERR_INTERNAL      =	26026; /* Internal error */
  int JDBC_ERR_NOMEM     	 =  26027; /* No Memory */
  int JDBC_ERR_INTYPES      =	26028; /* Invalid datatype conversion */
  int JDBC_ERR_NOINS           	=26029; /* non insert command performed on a batch execute update    */
  int JDBC_ERR_NOTYET        	=26030; /* not yet implemented (JDBC method) */
  int JDBC_ERR_EXECSELECT         =	26031; /* Select statement executed using one of the execute   */
											/* methods.                                             */
  int JDBC_ERR_NOTCLOSED      =	26032; /* Resultset not closed. ClearWarnings cannot be called */
  int JDBC_ERR_NORESULT	   =	26033; /* ResultSet not available for non-select statement*/
  int JDBC_ERR_OVERFLOW	 =	26034; /* Value out of range exception */
  int JDBC_ERR_NODB	        =   26035; /* Database not connected  */
  int JDBC_ERR_DBNOTSTARTED  =	26036; /* The client is not a active client (Database not started)*/
  int JDBC_ERR_INPUTSZHI	=	26037; /* length of input string is very high */
  int JDBC_ERR_BADSTMT	    =     26038;// Bad statement handle
  int JDBC_ERR_BADPARAM	=	26039;// Baramater value exceeds for the corresponding data type
  int JDBC_ERR_NUMRANGE           =26040; /* Number out of range  */
  int JDBC_ERR_DATATRUNC          =26041; /* DataTypeTruncated   */
  int JDBC_ERR_RPC                =26042; /* Network error, reinitiate the connection*/
  int JDBC_ERR_NOMEMORY           =26043; /* Insufficient memory*/
  int JDBC_ERR_NOTCLOSE           =26044; /* Resultset not closed*/
  int JDBC_ERR_SEQ                =26045; /* Sequencing error */
  int JDBC_ERR_NOTOPENED          =26046; /* Resultset not opened */
  int JDBC_ERR_FETCHTYPE          =26047; /* Invalid fetch type */
  int JDBC_ERR_INVROW             =26048; /* Invalid row */
  int JDBC_ERR_INVCOL             =26049; /* Invalid colum index */
  int JDBC_ERR_CAPABLE            =26050; /* Capability */
  int JDBC_ERR_TIMEOUT            =26051;  /* Timeout */
  int JDBC_ERR_INVSTR             =26052;  /* Invalid parameter/cursor state */
  int JDBC_ERR_INVCUR             =26053; /* Invalid cursor state */
  int JDBC_ERR_DUPCUR             =26054;   /* Duplicate cursor name */
  int JDBC_ERR_BADARG             =26055;   /* Bad argument */
  int JDBC_ERR_RANGE              =26056;   /* Bad value */
  int JDBC_ERR_CANCEL             =26057;   /* Query canceled */
  int JDBC_ERR_SCALE              =26058;   /* Invalid scale specified */
  int JDBC_ERR_PREC              =26059;    /* Invalid precision specified */
  int JDBC_ERR_PARAMNUM          =26060;    /* Invalid parameter number */
  int JDBC_ERR_PARAMVAL          =26061;   /* Invalid parameter value */
  int JDBC_ERR_CONREJECT         =26062;   /* Connection rejected */
  int JDBC_ERR_GEN               =26063;
  int JDBC_ERR_DISCONN           =26064;
  int JDBC_ERR_NOTSUP            =26065;
  int JDBC_ERR_NODRIVER          =26066;
  int JDBC_ERR_LOAD          	= 26067;	/* Cannot load DB driver */
  int JDBC_ERR_NOCURSOR		= 26068; /*No Cursor Available */
  int JDBC_ERR_RESDATATYPE	= 26069; /*Result set data type not supported */

  /**
   * Warning codes share the same numeric range as the errors, from 26070 onward.
   */
  int JDBC_WAR_DATATRUN          =26070;   /* Warning code for Data truncated */
  int JDBC_WAR_COMPUTE           =26071;	  /*to be used for compute row/column clause  */
  int JDBC_WAR_PARAMISMAT        =26072;  /*to be used when parameter data type not matching */

  int JDBC_WAR_NOWHERECL        = 26073;
  int JDBC_WAR_DEADLOCK         = 26074; /*Dead Lock*/
  int JDBC_WAR_MAPNOTSUP		=	26075; /* setMaxRows*/
  int JDBC_WAR_CALNOTSUP		=	26076; /*calismount*/
  int JDBC_WAR_NOPREFETCH       = 	26077; /*senddbstreamnpf*/
  int JDBC_WAR_TYPENOTSUP       =	26078; /*Unsupported data types */
  int JDBC_WAR_NOTSUP			=	26079; /* client doesn't support or cursor type not supported*/

  int JDBC_ERR_BAD_DBNAME       =	26080;	// Parameter to connect has a NULL database name
  int JDBC_ERR_BAD_USERNAME 	= 	26081;	// Parameter to connect has a NULL username
  int JDBC_ERR_BAD_PASSWD 		=	26082;	// Parameter to connect has a NULL password
  int JDBC_ERR_BAD_DBOPTIONS    = 	26083;	// Parameter to connect has some invalid options
	/**
	 * Placed out of sequence: it takes the gap left at 26005.
	 */
	int JDBC_ERR_LOGIN_TIMEOUT = 26005; // login timeout
	int JDBC_ERR_BATCH_ACTIVE = 26084;
	int JDBC_ERR_BATCH_MAXPARAMNOTSUP = 26085;
	int JDBC_ERR_BATCH_NOTALLVARBOUND = 26086;
      int JDBC_ERR_THREADCREATIONDENIED = 26087;

  /**
   * Positions for large object access start at 1, so position 0 is invalid.
   */
  int JDBC_ERR_INVPOS             =26088;	/* position = 0, or position > current size */
  int JDBC_ERR_INVLEN             =26089;	/* length = 0, or offset is > size of existing value */
  int JDBC_ERR_INVOFF             =26090;	/* offset specified is greater than length */
  int JDBC_ERR_UNSUPOPERATION     =26091;	/* Unsupported Operation */
  int JDBC_ERR_CLIINFO_INVNAME     =26092;	/* Invalid Property Name in Prop Object */
  int JDBC_ERR_CLIINFO_TRUNC       =26093;	/* Property Value has been truncated */
  int JDBC_ERR_OBJNOTFOUND         =26094;	/*Object is not found  */
  int JDBC_ERR_STMT_CLOSED         =26095;   /*Statement is closed*/
  int JDBC_ERR_INVTIMEOUT           =26096;   /*Invalid Timeout*/
  int JDBC_ERR_CLIENT_SERVER_EDITION_MISMATCH	=26097;   /* Client driver is not support this edition of server*/
  int JDBC_WAR_CONCNOTSUP           =26098; /*Cursor concurrency not supported  */

  int JDBC_WAR_HOLDNOTSUP           =26099;  /*Cursor Hold is not supported  */
}
