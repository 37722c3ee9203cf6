package ctree.jdbc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.sql.SQLException;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * NetfnsCS proxy
 */
@SuppressWarnings("unused")
public final class NetfnsCS implements CtreeError {

//	declare local data
	SQLNetwork NetworkHandle = null;		// this instance's Network object
	/**
	 * Client stubs for the remote netfns and fcfns procedures. Each method sets the procedure
	 * number and interface name on the shared SQLNetwork, marshals its arguments, makes one rsvp
	 * round trip and unmarshals the reply into the caller's holder objects. The methods are
	 * synchronized so that, on this proxy, the procedure number and interface name cannot change
	 * between being set and the rsvp that uses them.
	 */
	private int charsize = 1;
	private boolean unicode = false;
	private Charset csm = null;

//  ****************************************************************************
//  NetfnsCS - construct a NetfnsCS proxy
//  ****************************************************************************

	public NetfnsCS(SQLNetwork net, int nubyt, boolean uc, Charset c){
		NetworkHandle = net;
		// charsize, unicode and csm are passed to every packet this proxy creates, so strings are
		// marshalled with the connection's character width and charset.
		charsize = nubyt;
		unicode = uc;
		csm = c;
	}

//  ****************************************************************************
//  RemAttach - establish a logged-on session
//  ****************************************************************************

	public synchronized void RemAttach(
		String username,				//  I  FNS username
		String domainname,				//  I  logical domain name
		String password,				//  I  user password
		String clientfnsidentity,		//  I  c-treeAPP client system name
		CtreeCA ecs,					//  O  extended channel status
		CtreeInt eStatus)				//  O  user status
	throws SQLNetworkException, SQLException
	{

//		declare local data
		SQLPacket		request;			// request command buffer
		SQLPacket		reply;				// reply buffer
		int				procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			// Fresh request and reply packets are made on every call, so nothing carries over
			// between calls. An IOException here is reported as DSN_NO_MEM.
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 1;		// procedure RemAttach
		// Procedure numbers pair with the interface name: 1 on netfns is the logon.
		NetworkHandle.setProcedureNumber( procno);			// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");		// set the program name in the protocol object

//		put the arguments
		try {
			request.marshalString(username);			// put username to the buffer - get as argument
			request.marshalString(domainname);			// put domainname to the fetch buffer - doesn't change once set
			// The real password is never marshalled in this request. It is used only in the hashed
			// or encrypted logon data built after the first reply.
			request.marshalString("");					// put password to the buffer as null-string
			request.marshalString(clientfnsidentity);	// put client system name to the fetch buffer - doesn't change once set

		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);				// send the stuff in pxQ and get a reply
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();

		try {
			int dhPacketBuilt = 0;			// 1 iff the Diffie-Hellman logon packet has been built
			int logonSent = 0;						// 1 iff the logon reply has been requested
			int protocolgood = 1;					// 1 iff the protocol will work
			int replysize = 20;						// length of default reply
			// The first reply is told apart only by its length. SIZEOF_LSBLK bytes means a secure
			// logon block, replysize (20) bytes means a logon version this client cannot use, and
			// any other length falls through both branches.
			if (input.available() == CtreeCustom.SIZEOF_LSBLK){			// if we have a secure logon new logon packet
				replysize = CtreeCustom.SIZEOF_LSBLK;						// set a longer reply size
				byte[] secpack = new byte[replysize];
				byte[] msgDigestKey = null;
				input.read(secpack);

				if ( secpack[0] != CtreeCustom.LOGONSECVER ) {			// The correct protocol version is required
					ecs.setErrorCode(CTREE_LSEV_ERR);
					ecs.setErrorMessage("This c-tree client uses a different secure logon version than your c-tree Server. Update your c-tree client.");
					eStatus.setValue(CTREE_LSEV_ERR);
					protocolgood = 0;
				} else {
//					Now check to see how the password is to be used
					if ( (secpack[1] & CtreeCustom.ctPwdHsh) == CtreeCustom.ctPwdHsh ) {
//						If the 4th bit of secpack[1] is set, hash the salt and the password with SHA-512
						MessageDigest temphash = MessageDigest.getInstance("SHA-512");
						// The hash bit is tested before the other bits, so it takes precedence
						// when several are set. This first step is SHA-512 over the 32-byte salt
						// at LSBLK_SALT_OFFSET, then the password.
						ByteBuffer temp = ByteBuffer.wrap(secpack, CtreeCustom.LSBLK_SALT_OFFSET, 32);
						byte[] tempb = new byte[32];
						temp.get(tempb);
						temphash.update(tempb);
						int passlen = password.length();
						// Only the first 63 characters are hashed, so a 70-character password
						// hashes the same as its first 63 characters. getBytes here also uses the
						// platform default charset.
						if ( passlen >= 64 ) {
							passlen = 63;
						}
						temphash.update(password.substring(0, passlen).getBytes());
						msgDigestKey = temphash.digest();
					} else if ( (secpack[1] & CtreeCustom.ctPwdHs2) == CtreeCustom.ctPwdHs2 ) {
//						If the 5th bit is set an MD5 hash is required, which this driver does not support
						ecs.setErrorCode(CTREE_SERVER_LOGON_REQUIRES_MD5);
						ecs.setErrorMessage("The server logon protocol requires MD5 hash support but this driver does not support MD5 hash.");
						eStatus.setValue(CTREE_SERVER_LOGON_REQUIRES_MD5);
						protocolgood = 0;
					} else if ( ((secpack[1] & CtreeCustom.ctPwdKeyExchg) == CtreeCustom.ctPwdKeyExchg) && (secpack[5] < CtreeCustom.CTKXVER) ) {
//						If the 6th bit is set, and version < 2, return an error
						ecs.setErrorCode(CTREE_CLIENT_LOGON_REQUIRES_SHA512);
						ecs.setErrorMessage("The client logon protocol requires SHA512 hash support but the server does not support it.");
						eStatus.setValue(CTREE_CLIENT_LOGON_REQUIRES_SHA512);
						protocolgood = 0;
					} else if ( ((secpack[1] & CtreeCustom.ctPwdKeyExchg) == CtreeCustom.ctPwdKeyExchg) && (secpack[5] > CtreeCustom.CTKXVER) ) {
//						If the 6th bit is set, and version > 2, return an error 
//						The c-tree Client cannot handle a version other then 2
						ecs.setErrorCode(CTREE_LSEC_ERR);		
						ecs.setErrorMessage("The server logon protocol requires a secure logon (version " + secpack[5] + ") that this driver does not support.");
						eStatus.setValue(CTREE_LSEC_ERR);
						protocolgood = 0;
					} else if ( ((secpack[1] & CtreeCustom.ctPwdKeyExchg) == CtreeCustom.ctPwdKeyExchg) && (secpack[5] == CtreeCustom.CTKXVER) ) {
//						Read the Diffie-Hellman key size, byte order given by secpack[4]
						int keysize = 0;
						// secpack[5] is the server's key exchange version, and only a value equal
						// to CTKXVER reaches this branch. Bytes 6 to 9 hold the key block size as
						// an unsigned 32-bit value: secpack[4] == 1 means most significant byte
						// first, and any other value means least significant byte first.
						int dhype;
						if ( secpack[4] == 1 ) {
							for ( dhype = 6;dhype < 9;dhype++ ) {
								keysize += secpack[dhype];
								// Java bytes are signed, so 256 is added back to a negative byte
								// to get its unsigned value 0 to 255 before the shift.
								if ( secpack[dhype] < 0 ) {
									keysize += 256;
								}
								keysize *= 256;
							}
						} else {
							for ( dhype = ( 9 );dhype > ( 6 );dhype-- ) {
								keysize += secpack[dhype];
								if ( secpack[dhype] < 0 ) {
									keysize += 256;
								}
								keysize *= 256;
							}
						}
						// The loops stop one byte short, so the last byte (index 9 for big-endian,
						// 6 for little-endian) is added here without a further shift. Example:
						// big-endian bytes 00 00 01 01 give 257.
						keysize += secpack[dhype];
						if ( secpack[dhype] < 0 ) {
							keysize += 256;
						}
						// The key block is one generator byte followed by the prime and the
						// server's public value, each plen bytes long, so keysize = 1 + 2 * plen.
						// A keysize of 257 gives plen 128, a 1024-bit prime.
						int plen = ( keysize - 1 ) / 2;       
//							Now as the last step before encrypting the password we must
//							request the Diffie-Hellman values
						int net_dh_resp = 72;
						// The request packet is cleared and reused to ask for the key exchange
						// values. Its only content is the int 72, written as four big-endian
						// bytes.
						request.reset();
						request.getOutputStream().write(ByteBuffer.allocate(4).putInt(net_dh_resp).array());
						NetworkHandle.rsvp(request, reply);
						// rsvp refilled the reply packet, so its stream is fetched again before
						// the key block is read.
						input = reply.getInputStream();
						secpack = new byte[keysize];				// Reuse the secpack buffer
						input.read(secpack);
						// Byte 0 is the generator, bytes 1 to plen are the prime, and the next
						// plen bytes are the server's public value. All three are built with
						// signum 1, so a high first byte does not make them negative.
						ByteBuffer temp = ByteBuffer.wrap(secpack, 0, 1);
						byte[] tempb = new byte[1];
						temp.get(tempb);
						BigInteger b = new BigInteger(1, tempb);
						temp = ByteBuffer.wrap(secpack, 1, plen);
						tempb = new byte[plen];
						temp.get(tempb);
						BigInteger p = new BigInteger(1, tempb);
						temp = ByteBuffer.wrap(secpack, 1 + plen, plen);
						tempb = new byte[plen];
						temp.get(tempb);
						BigInteger y = new BigInteger(1, tempb);
//							Now let's use the java API to do the DH key exchange
						DHPublicKeySpec dhKeySpec = new DHPublicKeySpec( y, p, b );
						KeyFactory keyFactory = KeyFactory.getInstance("DH");
						PublicKey serverPublicKey = keyFactory.generatePublic(dhKeySpec);
						KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("DH");
						DHParameterSpec dHP;
						// The third argument is the private exponent length in bits, taken from
						// the prime length: plen 128 gives 1024.
						dHP = new javax.crypto.spec.DHParameterSpec(p, b,(plen*8));
						keyPairGenerator.initialize(dHP);
						KeyPair keyPair = keyPairGenerator.generateKeyPair();
						PrivateKey privateKey = keyPair.getPrivate();
						// From here on y holds this client's public value, not the server's.
						y = keyFactory.getKeySpec(keyPair.getPublic(),DHPublicKeySpec.class).getY();
//							Send our Y value padded to the prime length,
//							followed by the encrypted password block
						request.reset();
						OutputStream output;
						output = request.getOutputStream();
//							This will pad the big integer as necessary
						ByteBuffer yb = ByteBuffer.wrap(y.toByteArray());
						int pos = 0;
						int len = yb.array().length;
						if(len==plen+1){
							// For plen 128, a 129-byte array whose first byte is zero is sent from
							// index 1, so exactly 128 bytes go out.
							if (yb.array()[0]==0){
								pos = 1;
							} else {
								len -= 1;
							}
						}
						// Y is left-padded with zeros so that exactly plen bytes are written. For
						// example, a 126-byte value with plen 128 gets two zero bytes first.
						for ( int count = 0;count < plen-( len - pos );count++) {
							output.write(0);
						}
						output.write( yb.array(), pos, len-pos);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// getBytes uses the platform default charset, not csm. At most 64 bytes
						// are used, and shorter passwords are zero-filled, so this field is always
						// 64 bytes.
						byte[] passchars = password.getBytes();
						int passound = passchars.length;
						if( passound > 64 ) {
							passound = 64;
						}
						baos.write(passchars, 0, passound);
						for(;passound<64;passound++){
							baos.write(0);
						}
						// These are the same four-byte value and bytes 12, 0, 2 that the hash path
						// sends after its digest. Here they are followed by one zero byte and
						// eight more zero bytes, bringing the block to 64 + 4 + 4 + 8 = 80 bytes.
						baos.write(ByteBuffer.allocate(4).putInt(0x1000360).array());
						baos.write(12);
						baos.write(0);
						baos.write(2);
						baos.write(0);
						for(int count=0;count<8;count++){
							baos.write(0);
						}
						// A SHA-512 digest of those 80 bytes is appended, making 144 bytes in all.
						MessageDigest temphash = MessageDigest.getInstance("SHA-512");
						temphash.update(baos.toByteArray());
						baos.write(temphash.digest());
						KeyAgreement keyAgree = KeyAgreement.getInstance("DH");
						keyAgree.init(privateKey);
						keyAgree.doPhase(serverPublicKey, true);
						byte[] sharedSecret = keyAgree.generateSecret();
						// The AES key is the 32-byte SHA-256 digest of the DH shared secret, so
						// the server must derive it from the same secret the same way.
						MessageDigest hash = MessageDigest.getInstance("SHA-256");
						hash.update(sharedSecret);
						byte[] key = hash.digest();
						SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
						// AES/CBC/NoPadding needs a whole number of 16-byte blocks: 144 bytes is 9
						// blocks. Any change to the fields above must keep the total a multiple of
						// 16, or doFinal throws.
						Cipher encryptCipher = Cipher.getInstance("AES/CBC/NoPadding");
						byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
						encryptCipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec( iv));
						byte[] passbytes = baos.toByteArray();
						// Without padding the ciphertext is exactly as long as the plaintext, so
						// writing passbytes.length bytes sends all 144.
						output.write( encryptCipher.doFinal(passbytes), 0, passbytes.length );
						// request now holds the padded Y and the ciphertext, and the send step
						// below must not reset it.
						dhPacketBuilt = 1;
					} else {
						// None of the password method bits tested above was set.
						ecs.setErrorCode(CTREE_LSEV_ERR);
						ecs.setErrorMessage("This c-tree client uses a different secure logon version than your c-tree Server. Update your c-tree client.");
						eStatus.setValue(CTREE_LSEV_ERR);
						protocolgood = 0;
					}
//						Only do this part when using the hash method to return a hash
					if ( (protocolgood == 1) && (dhPacketBuilt == 0) ) {
//							Hash the msgDigestKey and the saltbuf using SHA-512 into the msgDigestKey
						MessageDigest temphash = MessageDigest.getInstance("SHA-512");
						// This second step is SHA-512 over the whole 64-byte first digest, then
						// the 32 bytes at LSBLK_RAND_OFFSET of the logon block. The result
						// replaces msgDigestKey and is what gets sent.
						ByteBuffer temp = ByteBuffer.wrap(msgDigestKey, 0, 64);
						byte[] tempb = new byte[64];
						temp.get(tempb);
						temphash.update(tempb);
						temp = ByteBuffer.wrap(secpack, CtreeCustom.LSBLK_RAND_OFFSET, 32);
						tempb = new byte[32];
						temp.get(tempb);
						temphash.update(tempb);
						msgDigestKey = temphash.digest();
					}
//						Send the logon data and read the final reply
					if ( protocolgood == 1 ) {
						OutputStream output;
						if ( dhPacketBuilt == 1 ) {
							// The key exchange branch already wrote its data into request, so the
							// packet is sent as is.
							output = request.getOutputStream();
						} else {
							// For the hash method the packet is cleared and carries the 64-byte
							// digest, followed by the four-byte value and the bytes 12, 0, 2.
							request.reset();
							output = request.getOutputStream();
							output.write(msgDigestKey);
						}
						if ( dhPacketBuilt == 0 ) {
							output.write(ByteBuffer.allocate(4).putInt(0x1000360).array());
							output.write(12);
							output.write(0);
							output.write(2);
						}
						// The final logon reply replaces the logon block in reply, so input is
						// fetched again.
						NetworkHandle.rsvp(request, reply);
						input = reply.getInputStream();
						logonSent = 1;
					}
				}
			} else if ( input.available() == replysize ){
				// Both version checks set the same error, so any 20-byte reply ends the logon with
				// CTREE_LSEV_ERR.
				byte[] secpack = new byte[replysize];
				input.read(secpack);		// get the secure logon packet
				if ( secpack[0] == CtreeCustom.LOGONSECVER1 ) {
					ecs.setErrorCode(CTREE_LSEV_ERR);
					ecs.setErrorMessage("This c-tree client uses a different secure logon version than your c-tree Server. Update your c-tree client.");
					eStatus.setValue(CTREE_LSEV_ERR);
				} else {
					ecs.setErrorCode(CTREE_LSEV_ERR);
					ecs.setErrorMessage("This c-tree client uses a different secure logon version than your c-tree Server. Update your c-tree client.");
					eStatus.setValue(CTREE_LSEV_ERR);
				}
				protocolgood = 0;
			}
			// On success the final reply carries the extended channel status, then the user
			// status. ecs reads from the packet and eStatus from its stream, in that order.
			if ( protocolgood == 1 ) {
				ecs.unmarshal(reply);
				eStatus.unmarshal(input);
			}
			// protocolgood is still 1 here without a logon sent only when the first reply had
			// neither expected length. Whatever was unmarshalled just above is then overwritten
			// with CTREE_LSES_ERR.
			if ( (protocolgood == 1) && (logonSent == 0) ) {
				ecs.setErrorCode(CTREE_LSES_ERR);
				ecs.setErrorMessage("This c-tree client uses a secure logon that your c-tree Server does not support. Update your c-tree Server.");
				eStatus.setValue(CTREE_LSES_ERR);
			}


		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);		//  unexpected error
		} catch (Exception e) {
			// Any other exception in the logon exchange, such as a missing digest, key agreement
			// or cipher algorithm, is also reported as DSN_UNMARSHAL_ERR.
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);		//  unexpected error
		}
	}	//		public synchronized void RemAttach( ... )

//  ****************************************************************************
//  RemSQLSelect - execute an SQL SELECT statement
//  ****************************************************************************

	public synchronized void RemSQLSelect(
		int iFdRem,					//  I  c-tree file descriptor
		CtreeTmHdl  rfcHdl,			//  IO rfc hdl
		CtreeUUid  uid,				//  UUID for this transaction
		String csrId,				//  I  cursor ID
		int sqlOp,					//  I  SQL operation
		String sqlText,				//  I  SQL command text
		int iMaxRecs,				//  I  maximum records (for select op)
		CtreeDA clientDA,			//  IO DA buffer
		CtreeSnFst sFst,			//  I  fetch status
		CtreeCA ecs,				//  O  extended channel status
		CtreeInt serverStat)		//  O  internal API status
	throws SQLNetworkException, SQLException
	{

//		declare local data
		SQLPacket	request;			// request command buffer
		SQLPacket	reply;				// reply buffer
		int 		procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 3;		// procedure RemSQLSelect
		NetworkHandle.setProcedureNumber( procno);			// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");			// set the program name in the protocol object

//		put the arguments
		try {
			// The order of these calls is the request layout, and reordering them changes what the
			// server receives.
			request.marshalInt(iFdRem);			// put iFdRem to the buffer as int
			rfcHdl.marshal(request);
			uid.marshal(request);
			request.marshalString( csrId);		// put csrId to the buffer as a string
			request.marshalInt(sqlOp);			// put sqlOp to the buffer as an int
			request.marshalString( sqlText);	// put sqltext to the buffer as a string
			request.marshalInt(iMaxRecs);		// put iMaxRecs to the buffer as an int
			if ( clientDA != null ) {
				clientDA.marshal( request);
			}
			else {
				// A null DA is sent as a single zero int in its place, which keeps the fetch
				// status in its position after it.
				request.marshalInt( 0);				// put da to the buffer as a zero buffer
			}
			sFst.marshal( request);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);				// send the stuff in pxQ and get a reply
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();

//		Do the unmarshaling
		try {
			// Reply fields are read in the order the server writes them. The holders share this
			// one reply, so the order here cannot change.
			rfcHdl.unmarshal(reply);
			sFst.unmarshal( reply);							// unmarshal the fetch cursor status
			ecs.unmarshal( reply);							// unmarshal the extended channel status
			serverStat.unmarshal( input);					// get the status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);		//  unexpected error
		}
	}	//	public synchronized void RemSQLSelect()

//  ****************************************************************************
//  RemSQLGetData - issue a specified getData command
//  ****************************************************************************

	public synchronized void RemSQLGetData(
		int iFdRem,					//  I  c-tree file descriptor (SELECT FD)
		CtreeTmHdl rFDHdl,			//  IO rfc hdl
		CtreeUUid  uid,				//  UUID for this transaction
		String csrId,				//  I  cursor ID
		int iCmd,					//  I  
		String sqlText,				//  I  sql statement
		CtreeSnGetData snGetData,	//  O  IO Snapshot GetData 
		CtreeCA ecs,				//  O  extended channel status
		CtreeInt serverStat)		//  O  server status
	throws SQLNetworkException, SQLException
	{
//		declare local data
		SQLPacket	request;			// request command buffer
		SQLPacket	reply;				// reply buffer
		int 		procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 4;		// procedure RemSQLGetData
		NetworkHandle.setProcedureNumber( procno);			// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");			// set the program name in the protocol object

//		put the arguments
		try {
			request.marshalInt(iFdRem);			// put iFdRem to the buffer as int
			rFDHdl.marshal(request);
			uid.marshal(request);
			request.marshalString( csrId);		// put csrId to the buffer as a string
			request.marshalInt( iCmd);			// put iCmd to the buffer as an int
			request.marshalString( sqlText);		// put sqlText to the buffer as a string
			snGetData.marshal( request);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);				// send the stuff in pxQ and get a reply
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();

//		Do the unmarshaling
		try {
			rFDHdl.unmarshal(reply);
			// snGetData reads from the stream while the handle and ecs read from the packet, but
			// the calls still follow the reply layout.
			snGetData.unmarshal( input);					// get the fetch data result code
			ecs.unmarshal( reply);							// unmarshal the extended channel status
			serverStat.unmarshal( input);					// get the status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);		//  unexpected error
		}
	}

//  ****************************************************************************
//  RemSQLFetch - fetch an ODBC record
//  ****************************************************************************

	public synchronized void RemSQLFetch(
		int pxnumRem,			//  I  c-tree file descriptor (SELECT FD)
		CtreeTmHdl rFDHdl,		//  IO rfc hdl
		CtreeUUid  uid,			//  UUID for this transaction
		String csrId,			//  I  cursor ID
		int iOption,			//  I  flag
		String sqlText,			//  I  sql statement
		int iNumFOps,			//  I  number of fetch operations
		CtreeSnFst xFetStat,	//  O  Snapshot fetch 
		CtreeCA ecs,			//  O  extended channel status
		CtreeInt serverStat,	//  O  server status
		CtreeInt prec)			//  IO 	
	throws SQLNetworkException, SQLException
	{

//		declare local data
		SQLPacket	request;			// request command buffer
		SQLPacket	reply;				// reply buffer
		int 		procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 15;		// procedure RemSQLFetch
		NetworkHandle.setProcedureNumber( procno);			// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");			// set the program name in the protocol object

//		put the arguments
		try {
			request.marshalInt(pxnumRem);			// put pxnumRem to the buffer as int
			rFDHdl.marshal(request);
			uid.marshal(request);
			request.marshalString( csrId);		// put csrId to the buffer as a string
			request.marshalInt( iOption);		// put iOption to the buffer as an int
			// prec is sent before sqlText, and its new value comes back right after the handle.
			request.marshalInt( prec.getValue());// put prec to the buffer as an int
			request.marshalString( sqlText);	// put statement to the buffer as a string
			request.marshalInt(iNumFOps);		// put iNumFOps to the buffer as an int
			xFetStat.marshal( request);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			// Input caching is off only for this round trip, and the finally block turns it back
			// on even when rsvp throws.
			NetworkHandle.setInputCaching( false ); 		// don't cache fetch records
			NetworkHandle.rsvp(request, reply);				// send the stuff in pxQ and get a reply
		} catch ( SQLNetworkException e) {
			throw e;
		}
		finally {
			NetworkHandle.setInputCaching( true ); 	// return to caching input
		}

//		Do the unmarshaling
		try {
			rFDHdl.unmarshal(reply);
			prec.setValue(reply.unmarshalInt());			// get prec from the reply
			xFetStat.unmarshal( reply);				// get the fetch data result code
			ecs.unmarshal( reply);							// unmarshal the extended channel status
			serverStat.setValue(reply.unmarshalInt());		// get the status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);		//  unexpected error
		}
	}

//  ****************************************************************************
//  RemSQLDescribe - describe an SQL command
//  ****************************************************************************

	public synchronized void RemSQLDescribe(
		int pxnumRem,		//  I  c-tree file descriptor (SELECT FD)
		CtreeTmHdl rFDHdl,		//  O  rfc hdl
		CtreeUUid  uid,		//  UUID for this transaction
		String csrId,		//  I  cursor ID
		int iNumRecs,		//  I  flag
		String sqlText,		//  I  sql statement
		int iMaxRecs,		//  I  number of fetch operations
		CtreeSnDesc sDesc,	//  O  Snapshot describe
		CtreeCA ecs,		//  O  extended channel status
		CtreeInt serverStat	//  O  server status
	)
	throws SQLNetworkException, SQLException
	{

//		declare local data
		SQLPacket	request;			// request command buffer
		SQLPacket	reply;				// reply buffer
		int 		procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 6;		// procedure RemSQLDescribe
		NetworkHandle.setProcedureNumber( procno);			// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");			// set the program name in the protocol object

//		put the arguments
		try {
			request.marshalInt(pxnumRem);		// put pxnumRem to the buffer as int
			rFDHdl.marshal(request);
			uid.marshal(request);
			request.marshalString( csrId);		// put csrId to the buffer as a string
			request.marshalInt( iNumRecs);		// put iNumRecs to the buffer as an int
			request.marshalString( sqlText);	// put sqlText to the buffer as a string
			request.marshalInt(iMaxRecs);		// put iMaxRecs to the buffer as an int
			sDesc.marshal( request);			// serialize the SnDesc buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);				// send the stuff in pxQ and get a reply
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();

//		Do the unmarshaling
		try {
			rFDHdl.unmarshal(reply);
			sDesc.unmarshal( reply);				// get the describe result
			ecs.unmarshal( reply);						// unmarshal the extended channel status
			serverStat.unmarshal( input);				// get the status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);	//  unexpected error
		}
	}

//  ****************************************************************************
//  RemSQLDescribeParam - describe a host parameter
//  ****************************************************************************

	public synchronized void RemSQLDescribeParam(
		int pxnumRem,		//  I  c-tree file descriptor (SELECT FD)
		CtreeTmHdl rFDHdl,		//  O  rfc hdl
		CtreeUUid  uid,		//  UUID for this transaction
		int iParamNum,		//  I  
		String csrId,		//  I  cursor ID
		CtreeSnDesc sDesc,	//  O  Snapshot describe parameter
		CtreeCA ecs,		//  O  extended channel status
		CtreeInt serverStat)	//  O  server status
	throws SQLNetworkException, SQLException
	{

//		declare local data
		SQLPacket	request;			// user request command buffer
		SQLPacket	reply;			// server reply command buffer
		int 		procno;			// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR user request command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR server reply command buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 7;				// procedure RemSQLDescribeParam()
		NetworkHandle.setProcedureNumber( procno);	// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");// set the program name in the protocol object

//		put the arguments
		try {
			request.marshalInt( pxnumRem);			// put pxnumRem to the buffer as int
			rFDHdl.marshal( request);
			uid.marshal( request);
			request.marshalInt( iParamNum);
			request.marshalString( csrId);			// put csrId to the buffer as a string
			sDesc.marshal( request);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);			// send/recieve to/from the server
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();

//		Do the unmarshaling
		try {
			rFDHdl.unmarshal(reply);
			sDesc.unmarshal( reply);					// describe parameter 
			ecs.unmarshal( reply);						//  extended channel status
			serverStat.unmarshal( input);				// status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);
		}
	}

//  ****************************************************************************
//  RemTmExec - execute on an rfc handle
//  ****************************************************************************

	public synchronized void RemTmExec(
		int iFd,			//  I  c-tree file descriptor (SELECT FD)
		CtreeTmHdl rFDHdl,	//  O  rfc hdl
		CtreeCA ecs,		//  O  extended channel status
		CtreeInt serverStat)//  O  server status
	throws SQLNetworkException, SQLException
	{

//		declare local data
		SQLPacket	request;			// user request command buffer
		SQLPacket	reply;				// server reply command buffer
		int 		procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR user request command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR server reply command buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 8;				// procedure RemTmExec()
		NetworkHandle.setProcedureNumber( procno);	// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");	// set the program name in the protocol object

//		put the arguments
		try {
			request.marshalInt(iFd);				// put iFd to the buffer as int
			rFDHdl.marshal( request);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);			// send/recieve to/from the server
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();

//		Do the unmarshaling
		try {
			rFDHdl.unmarshal(reply);
			ecs.unmarshal( reply);						//  extended channel status
			serverStat.unmarshal( input);				//  status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);
		}
	}	//		public void RemTmExec()

//  ****************************************************************************
//  RemSQLExec - prepare and execute an SQL statement
//  ****************************************************************************

	public synchronized void RemSQLExec(
		int iFd,						//  I  c-tree file descriptor (SELECT FD)
		CtreeTmHdl rFdHdl,
		CtreeUUid  uid,					//  UUID for this transaction
		String csrId,					//  I  cursor ID
		int sqlOp,							//  I  flag
		String statement,				//  I  statement
		int iParmCnt,					//  I  number of parameters
		CtreeSnIoSqlda iSqlda,			//  IO SQLDA
		CtreeCA ecs,					//  O  extended channel status
		CtreeInt serverStat)			//  O  server status
	throws SQLNetworkException, SQLException
	{
		SQLPacket	request;	// user request command buffer
		SQLPacket	reply;		// server reply command buffer
		int 		procno;		// procedure number
// create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR user request command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR server reply command buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}
// set program and procedure numbers
		procno = 10;		// procedure RemSQLExec()
		NetworkHandle.setProcedureNumber( procno);	// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");	// set the program name in the protocol object
// put the arguments
		try {
			request.marshalInt(iFd);						// put iFd to the buffer as int
			rFdHdl.marshal( request);
			uid.marshal( request);
			request.marshalString( csrId);
			request.marshalInt( sqlOp);
			request.marshalString( statement);
			request.marshalInt( iParmCnt);
			iSqlda.marshal_DA( request);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);
		}
// send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);			// send/recieve to/from the server
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();
// Do the unmarshaling
		try {
			rFdHdl.unmarshal( reply);
			iSqlda.unmarshal( reply);					// unmarshal SQLDA
			ecs.unmarshal( reply);						//  extended channel status
			serverStat.unmarshal( input);				//  status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);
		}
	}	//		public void RemSQLExec()

//  ****************************************************************************
//  RemSQLPutData - perform a specified putData command
//  ****************************************************************************

	public synchronized void RemSQLPutData(
		int netFD,					//  I  c-tree file descriptor (SELECT FD)
		CtreeTmHdl rfdHdl,			//  IO rfc hdl
		CtreeUUid uuid,				//  UUID for this transaction
		String cursorID,			//  I  cursor ID
		int cmd,					//  I  
		String buffer,				//  I  buffer to hold a chunk of the text
		CtreeSnPutData putData,		//  O  Snapshot putData 
		CtreeCA eChannelStatus,		//  O  extended channel status
		CtreeInt serverStatus)		//  O  server status
	throws SQLNetworkException, SQLException
	{
//		declare local data
		SQLPacket	request;			// request command buffer
		SQLPacket	reply;			// reply buffer
		int 		procno;			// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 11;		// procedure RemSQLPutData
		NetworkHandle.setProcedureNumber( procno);			// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");			// set the program name in the protocol object

//		put the arguments
		try {
			request.marshalInt(netFD);			// put netFD to the buffer as int
			rfdHdl.marshal( request);
			uuid.marshal( request);
			request.marshalString( cursorID);		// put cursorID to the buffer as a string
			request.marshalInt( cmd);			// put cmd to the buffer as an int
			request.marshalString( buffer);		// put buffer to the buffer as a string
			putData.marshal( request);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);				// send the stuff in pxQ and get a reply
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();

//		Do the unmarshaling
		try {
			rfdHdl.unmarshal( reply);
			putData.unmarshal( input);					// get the put data result code
			eChannelStatus.unmarshal( reply);			// unmarshal the extended channel status
			serverStatus.unmarshal( input);				// get the status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);		//  unexpected error
		}
	}

//  ****************************************************************************
//  RemSQLFetch2 - fetch an ODBC record - no return values
//  ****************************************************************************

	public synchronized void RemSQLFetch2(
		String csrId				//  I  cursor ID
	)
	throws SQLNetworkException, SQLException
	{

//		declare local data
		SQLPacket	request;			// request command buffer
		SQLPacket	reply;				// reply buffer
		int 		procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 12;		// procedure RemSQLFetch2
		NetworkHandle.setProcedureNumber( procno);			// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "netfns");			// set the program name in the protocol object

//		put the arguments
		try {
			request.marshalString( csrId);		// put csrId to the buffer as a string
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			// Nothing is read back: the reply is discarded and no status reaches the caller.
			NetworkHandle.rsvp(request, reply);				// send the stuff in pxQ and get a reply
		} catch ( SQLNetworkException e) {
			throw e;
		}
	}

//  ****************************************************************************
//  RemSQLDump - dump an SQLProcInfo from the server
//  ****************************************************************************

	public synchronized void RemSQLDump(
		CtreeTmHdl rFDHdl,	//  I  rfc hdl
		CtreeSQLProcInfo sqlProcInfo,	//  IO sqlProcInfo
		CtreeInt serverStat	//  O  server status
	)
	throws SQLNetworkException, SQLException
	{
//		declare local data
		SQLPacket	request;			// request command buffer
		SQLPacket	reply;				// reply buffer
		int 		procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 2;				// procedure RemSQLDump
		NetworkHandle.setProcedureNumber( procno);	// set the procedure number in the protocol object
		// RemSQLDump and RemSQLDeploy use the fcfns interface. Their procedure numbers 2 and 3 are
		// separate from the netfns numbers, where 3 is RemSQLSelect.
		NetworkHandle.setInterfaceName( "fcfns");// set the program name in the protocol object

//		put the arguments
		try {
			// infoMode 0 selects dump, and RemSQLDeploy sends 1. The same mode decides how
			// sqlProcInfo is marshalled and unmarshalled.
			int infoMode = 0;				// dump
			rFDHdl.marshal( request);
			request.marshalInt( 0);			// serverStat
			request.marshalInt( infoMode);

			sqlProcInfo.marshal( request, infoMode);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);
		} catch ( SQLNetworkException e) {
			throw e;
		}

//		Do the unmarshaling
		try {
			rFDHdl.unmarshal( reply);
			int status = reply.unmarshalInt();			// get the status result code
			int infoMode = reply.unmarshalInt();			// get the mode
			// sqlProcInfo is read only for status 0 and mode 0 or 1, and otherwise the status goes
			// to serverStat. On success serverStat is not written, so it keeps the caller's value.
			if( status == 0 && infoMode >= 0 && infoMode <= 1) {
				// unmarshal the data
				sqlProcInfo.unmarshal( reply, infoMode);
			} else {
				serverStat.setValue( status);
			}
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);		//  unexpected error
		}
	}	//	public synchronized void RemSQLDump()

//  ****************************************************************************
//  RemSQLDeploy - send existing serialized SQLProcInfo to the server
//  ****************************************************************************

	public synchronized void RemSQLDeploy(
		CtreeTmHdl rFDHdl,	//  I  rfc hdl
		CtreeSQLProcInfo sqlProcInfo,	//  IO sqlProcInfo
		CtreeInt serverStat	//  O  server status
	)
	throws SQLNetworkException, SQLException
	{
//		declare local data
		SQLPacket	request;			// request command buffer
		SQLPacket	reply;				// reply buffer
		int 		procno;				// procedure number

//		create command and reply buffers. Note they are initially RO, created in the superclass constructor
		try {							// reset the reusable request buffer
			request = new SQLPacket(charsize,unicode,csm);	//  create WR command buffer
			reply   = new SQLPacket(charsize,unicode,csm);	//  create WR reply buffer
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_NO_MEM, e);
		}

//		set program and procedure numbers
		procno = 3;				// procedure RemSQLDeploy
		NetworkHandle.setProcedureNumber( procno);	// set the procedure number in the protocol object
		NetworkHandle.setInterfaceName( "fcfns");// set the program name in the protocol object

//		put the arguments
		try {
			int infoMode = 1;				// deploy
			rFDHdl.marshal( request);
			request.marshalInt( 0);			// serverStat
			request.marshalInt( infoMode);

			sqlProcInfo.marshal( request, infoMode);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_MARSHAL_ERR, e);		//  unexpected error
		}

//		send pxQ and read pxA
		try {
			NetworkHandle.rsvp(request, reply);
		} catch ( SQLNetworkException e) {
			throw e;
		}
		DataInputStream input = reply.getInputStream();

//		Do the unmarshaling
		try {
			rFDHdl.unmarshal( reply);
			// Deploy returns only the handle and a status, so sqlProcInfo is not updated from the
			// reply.
			serverStat.unmarshal( input);		// get the status result code
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			throw new SQLNetworkException(DSN_UNMARSHAL_ERR, e);		//  unexpected error
		}
	}	//	public synchronized void RemSQLDeploy()

}	//	public final class NetfnsCS
