package ctree.jdbc;

/**
 * Driver identity and protocol constants, plus sizes for the client logon block sent to the
 * server.
 */
public class CtreeCustom
{
 /******************DH_DRIVER specific Defines *******************/
  public static final int	DH_MAJOR_VERSION	= 1300;
  public static final int	DH_MINOR_VERSION	= 432;
  public static final int	DH_JDBC_MAJOR_VERSION	= 13;
  public static final int	DH_JDBC_MINOR_VERSION	= 0;
  public static final String	DH_PRODUCT_NAME		= "c-treeACE SQL";
  public static final String	DH_ACCESS_VERSION	= "12.0.2.432";
  public static final String	DH_DRIVER_VERSION	= "12.0.2.432";
  public static final String	DH_DRIVER_NAME		= "ctree.jdbc.ctreeDriver";
  public static final String	DH_VENDOR		= "c-treeACE";
  public static final String	DH_PORT_STRING		= "6597";
  public static final String	DH_PROTOCOL		= "jdbc";
  public static final String	DH_SUB_PROTOCOL		= "ctree";
  public static final String	DH_TRANSPORT		= "T";
  public static final String	DH_STORAGE_MANAGER_ID	= "store_in_dharma";
  public static final String	DH_DBA_NAME		= "admin";

		//client side logon struct defines
		// must be in this order and packed
	    public static final int LOGONSEC = 1;
	    /**
	     * The version 1 logon header is 16 bytes of hash followed by a 4-byte header length.
	     */
	    public static final int LOGONSECHSHLEN1 = 16;
	    public static final int LOGONSECHDRLEN1 = 4;

	    public static final int LOGONSECVER1 = 1;
	    public static final int PWZ1 = 10;
        public static final int PWDLEN = 1;
	    public static final int LOGONSECVER = 2;
		public static final int PWS = 32;
		public static final int PWH = 64;
		public static final int PWZ = 64;

	    /**
	     * The logon block is laid out as a 4-byte header, 32 bytes of salt at offset 4 and 32
	     * bytes of random at offset 36, giving 4 + 32 + 32 = 68 bytes.
	     */
	    public static final int LSBLK_HDR_LEN    =    4; /*     is 32-bit */
	    public static final int LSBLK_SALT_OFFSET  =   4;  /*     to point at beginning of Salt */
	    public static final int LSBLK_RAND_OFFSET  =   36; /*     to point at beginning of random */
	    public static final int SIZEOF_LSBLK        =  68;

	    /**
	     * These flag values are distinct powers of two (8, 16, 32), so they can be combined in one
	     * mask.
	     */
	    public static final int ctPwdHsh  = 8; /* rephrase of password */
	    public static final int ctPwdHs2   = 16;
	    public static final int ctPwdKeyExchg   = 32; /* key exchange asymmetric */
	    public static final int KEY_EXCHANGE    = 1;
	    public static final int CTKXVER        = 2;
	    public static final int CVBLKSIZ    =    8;
  	    public static final int PWDSEC_BLKSIZ    = 16;

	    /**
	     * Split form of the revision string given in DH_ACCESS_VERSION; the major, minor, mini and
	     * revision parts should stay in step with it.
	     */
	    public static final int  ctVER_MAJOR        = 12;
		public static final int  ctVER_MINOR    	= 0;
		public static final int  ctVER_MINI     	= 2;
		public static final int  ctVER_REVSN        = 432;
		public static final int  ctVER_REAL_REVSN   = 287437;
		public static final int  ctVER_BASE_REVSN        	= 0;
		public static final int PRODUCT_EDITION				= 1;

 // Customization related or Instance related Defines
 // Mainly the ones where logic will vary from one customization to other

  static public String getPowner(String powner)
  {
	   // The argument is ignored and every caller gets an empty owner string.
	   return "";
  }
}
