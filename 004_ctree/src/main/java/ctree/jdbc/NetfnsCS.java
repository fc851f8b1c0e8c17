/*
 * Client-side calls to a remote server. Each public method builds a request packet, sets a
 * procedure number and interface name on the shared network handle, sends the request with rsvp,
 * and reads the reply into the caller's holder objects in a fixed field order. RemAttach runs the
 * logon handshake, which takes one, two or three round trips depending on the challenge the server
 * returns. The other methods are single request/reply exchanges for statements, describes,
 * fetches, data transfer and procedure operations. Every method is synchronized, so on one
 * instance the set-procedure, set-interface and rsvp steps of one call never interleave with those
 * of another. IO failures are rethrown as SQLNetworkException: -30011 when creating a packet,
 * -30099 when marshaling, and -30100 when reading the reply.
 */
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
 * Apart from the four constructor fields the class keeps no state. Each call allocates fresh
 * packets, so no request or reply data carries over between calls.
 */
public final class NetfnsCS implements CtreeError {
   /**
    * Shared transport. Each call writes its procedure number and interface name here immediately
    * before its first rsvp.
    */
   SQLNetwork NetworkHandle = null;
   /**
    * charsize, unicode and csm are passed to every SQLPacket created below, so request and reply
    * packets encode strings the same way.
    */
   private int charsize = 1;
   private boolean unicode = false;
   private Charset csm = null;

   /**
    * Stores the handle and the string-encoding settings. Nothing is sent until one of the Rem
    * methods is called.
    */
   public NetfnsCS(SQLNetwork sn, int size, boolean uni, Charset cs) {
      this.NetworkHandle = sn;
      this.charsize = size;
      this.unicode = uni;
      this.csm = cs;
   }

   /**
    * Logs on using procedure 1 of netfns, then answers the server's challenge. The byte count of
    * the first reply picks the path: 68 bytes means a challenge answered by hashing or
    * Diffie-Hellman, and 20 bytes is reported as a version mismatch. Any other length skips the
    * handshake, unmarshals the reply, and then overwrites its result with -17942. Handshake
    * outcomes go to ser_ca and int_ rather than being thrown; IO and crypto failures are thrown as
    * -30100.
    */
   public synchronized void RemAttach(String server, String username, String password, String application, CtreeCA ser_ca, CtreeInt int_) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 1;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      // The later rsvp calls in the handshake reuse procedure 1 and netfns, because nothing
      // changes these settings between round trips.
      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalString(server);
         spInProc.marshalString(username);
         // The third string sent is empty. The password itself only enters the later hashed or
         // encrypted replies, never this first request.
         spInProc.marshalString("");
         spInProc.marshalString(application);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         // Network failures from rsvp are rethrown unchanged and are not wrapped.
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      // Which logon path runs depends on the count from _dis.available(), not on a header field
      // inside the reply.
      DataInputStream _dis = spProc.getInputStream();

      try {
         boolean error = false;
         boolean valid_logon = false;
         boolean dh_logon = false;
         // These two reply sizes are the only ones treated as challenges. They are compared
         // against the exact available() count.
         int default_logon = 68;
         int small_logon = 20;
         byte expected_logon;
         int logon;
         byte[] data;
         byte[] sess;
         ByteBuffer login;
         byte[] mnonce;
         int p_length;
         int i;
         // Worked example: a 68-byte reply is read in full into data. Byte 0 is then checked
         // against the expected version 2.
         if(_dis.available() == default_logon) {
            // challenge: version byte, flags, then two 32-byte nonces at offsets 4 and 36
            expected_logon = 2;
            sess = null;
            data = new byte[default_logon];
            _dis.read(data);
            logon = data[0];
            // Version 2 is the only challenge version accepted. Any other value falls through to
            // the -17959 mismatch report.
            if(logon == expected_logon) {
               MessageDigest hash;
               int pw_length;
               // Flag bits in data[1] are tested in the order 8, 16, 32, so when several are set
               // the first match wins. With bit 8 set, sess = SHA-512(first nonce || password).
               // The wrap-and-get copies exactly bytes 4 to 35.
               if((data[1] & 8) == 8) {
                  hash = MessageDigest.getInstance("SHA-512");
                  login = ByteBuffer.wrap(data, 4, 32);
                  mnonce = new byte[32];
                  login.get(mnonce);
                  hash.update(mnonce);
                  pw_length = password.length();
                  // The cap is 63 characters. A 70-character password contributes its first 63
                  // characters, a 64-character one also 63, and a 10-character one all 10.
                  if(pw_length >= 64) {
                     pw_length = 63;
                  }

                  // getBytes() encodes with the platform default charset, not csm, so the hashed
                  // bytes follow the JVM setting. The 63 cap counts characters before encoding.
                  hash.update(password.substring(0, pw_length).getBytes());
                  sess = hash.digest();
               } else if((data[1] & 16) == 16) {
                  hash = MessageDigest.getInstance("MD5");
                  pw_length = password.length();
                  if(pw_length >= 64) {
                     pw_length = 63;
                  }

                  hash.update(password.substring(0, pw_length).getBytes());
                  byte[] em = hash.digest();
                  hash = MessageDigest.getInstance("SHA-512");
                  login = ByteBuffer.wrap(data, 4, 32);
                  mnonce = new byte[32];
                  login.get(mnonce);
                  hash.update(mnonce);
                  // An MD5 digest is always 16 bytes, so this wrap copies the whole digest em.
                  login = ByteBuffer.wrap(em, 0, 16);
                  mnonce = new byte[16];
                  login.get(mnonce);
                  hash.update(mnonce);
                  sess = hash.digest();
               } else if((data[1] & 32) == 32 && data[5] == 1) {
                  // Diffie-Hellman logon; bytes 6..9 hold the size of the key data, byte 4 its byte order
                  p_length = 0;
                  byte[] em;
                  // When data[4] is 1, bytes 6 to 9 are read most significant first; otherwise
                  // byte 9 is the most significant. Example: bytes 6..9 = 00 00 01 01 with data[4]
                  // == 1 gives ((0*256+0)*256+1)*256+1 = 257.
                  if(data[4] == 1) {
                     for(i = 6; i < 9; ++i) {
                        p_length += data[i];
                        // Adding 256 to a negative byte turns it into its unsigned value, so byte
                        // -1 counts as 255.
                        if(data[i] < 0) {
                           p_length += 256;
                        }

                        p_length *= 256;
                     }
                  } else {
                     for(i = 9; i > 6; --i) {
                        p_length += data[i];
                        if(data[i] < 0) {
                           p_length += 256;
                        }

                        p_length *= 256;
                     }
                  }

                  // i is left at 9 or 6 by whichever loop ran. That last byte is added without a
                  // further multiply by 256.
                  p_length += data[i];
                  if(data[i] < 0) {
                     p_length += 256;
                  }

                  // One byte of g comes first, and p and the server value share the rest equally.
                  // With p_length 257, x_length is 128, so each field is 128 bytes (1024 bits). An
                  // even p_length leaves its last byte unused.
                  int x_length = (p_length - 1) / 2;
                  int key_request = 72;
                  // Second round trip. The request is cleared and now holds only the 4-byte
                  // big-endian integer 72, which ByteBuffer writes in big-endian order by default.
                  // The reply brings the key data.
                  spInProc.reset();
                  spInProc.getOutputStream().write(ByteBuffer.allocate(4).putInt(key_request).array());
                  this.NetworkHandle.rsvp(spInProc, spProc);
                  _dis = spProc.getInputStream();
                  // key data: g (1 byte), p and the server's public value (x_length bytes each)
                  data = new byte[p_length];
                  // One read fills data. g, p and the server value are then taken from fixed
                  // offsets 0, 1 and 1 + x_length.
                  _dis.read(data);
                  login = ByteBuffer.wrap(data, 0, 1);
                  em = new byte[1];
                  login.get(em);
                  // BigInteger(1, bytes) treats the bytes as unsigned, so a leading byte of 0x80
                  // or more does not make g, p or srv_y negative.
                  BigInteger g = new BigInteger(1, em);
                  boolean debug = false;
                  char[] hexArray;
                  char[] hexChars;
                  int j;
                  int v;
                  ByteBuffer hexBuffer;
                  if(debug) {
                     hexBuffer = ByteBuffer.wrap(g.toByteArray());
                     hexArray = "0123456789ABCDEF".toCharArray();
                     hexChars = new char[hexBuffer.array().length * 2];
                     System.out.println("g: length " + hexBuffer.array().length);

                     for(j = 0; j < hexBuffer.array().length; ++j) {
                        v = hexBuffer.array()[j] & 255;
                        hexChars[j * 2 + 1] = hexArray[v & 15];
                        hexChars[j * 2] = hexArray[v >> 4];
                     }

                     System.out.println(hexChars);
                  }

                  login = ByteBuffer.wrap(data, 1, x_length);
                  em = new byte[x_length];
                  login.get(em);
                  BigInteger p = new BigInteger(1, em);
                  if(debug) {
                     hexBuffer = ByteBuffer.wrap(p.toByteArray());
                     hexArray = "0123456789ABCDEF".toCharArray();
                     hexChars = new char[hexBuffer.array().length * 2];
                     System.out.println("p: length " + hexBuffer.array().length);

                     for(j = 0; j < hexBuffer.array().length; ++j) {
                        v = hexBuffer.array()[j] & 255;
                        hexChars[j * 2 + 1] = hexArray[v & 15];
                        hexChars[j * 2] = hexArray[v >> 4];
                     }

                     System.out.println(hexChars);
                  }

                  login = ByteBuffer.wrap(data, 1 + x_length, x_length);
                  em = new byte[x_length];
                  login.get(em);
                  BigInteger srv_y = new BigInteger(1, em);
                  if(debug) {
                     hexBuffer = ByteBuffer.wrap(srv_y.toByteArray());
                     hexArray = "0123456789ABCDEF".toCharArray();
                     hexChars = new char[hexBuffer.array().length * 2];
                     System.out.println("srv_y: length " + hexBuffer.array().length);

                     for(j = 0; j < hexBuffer.array().length; ++j) {
                        v = hexBuffer.array()[j] & 255;
                        hexChars[j * 2 + 1] = hexArray[v & 15];
                        hexChars[j * 2] = hexArray[v >> 4];
                     }

                     System.out.println(hexChars);
                  }

                  // The server's public key is rebuilt from its raw value y together with the
                  // received p and g.
                  DHPublicKeySpec keySpec = new DHPublicKeySpec(srv_y, p, g);
                  KeyFactory keyFactory = KeyFactory.getInstance("DH");
                  PublicKey srvPublicKey = keyFactory.generatePublic(keySpec);
                  KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DH");
                  // The client key pair is generated in the same group. The third argument sets
                  // the private exponent size to x_length*8 bits, which is 1024 for 128-byte
                  // fields.
                  DHParameterSpec dhParams = new DHParameterSpec(p, g, x_length * 8);
                  keyGen.initialize(dhParams);
                  KeyPair keyPair = keyGen.generateKeyPair();
                  PrivateKey privateKey = keyPair.getPrivate();
                  // getKeySpec recovers the client's public value y as a BigInteger, which is then
                  // sent to the server.
                  keySpec = keyFactory.getKeySpec(keyPair.getPublic(), DHPublicKeySpec.class);
                  spInProc.reset();
                  OutputStream _dos = spInProc.getOutputStream();
                  // toByteArray returns the minimal two's-complement form. It can carry a leading
                  // 0x00 sign byte, or be shorter than x_length when y has leading zero bytes.
                  ByteBuffer pubBuffer = ByteBuffer.wrap(keySpec.getY().toByteArray());
                  int offset = pubBuffer.array().length;
                  int by_off = 0;
                  if(debug) {
                     System.out.println("public key length=" + offset);
                  }

                  // A value of x_length+1 bytes that starts with a zero sign byte is written from
                  // index 1. For example, 129 bytes beginning 00 become the last 128 bytes.
                  if(offset == x_length + 1) {
                     if(pubBuffer.array()[0] == 0) {
                        by_off = 1;
                     } else {
                        --offset;
                     }
                  }

                  if(debug) {
                     hexArray = "0123456789ABCDEF".toCharArray();
                     hexChars = new char[pubBuffer.array().length * 2];

                     for(j = 0; j < pubBuffer.array().length; ++j) {
                        v = pubBuffer.array()[j] & 255;
                        hexChars[j * 2 + 1] = hexArray[v & 15];
                        hexChars[j * 2] = hexArray[v >> 4];
                     }

                     System.out.println(hexChars);
                     System.out.println("by_len=" + offset);
                     System.out.println("by_off=" + by_off);
                  }

                  // public value is sent left-padded with zeros to x_length bytes
                  for(j = 0; j < x_length - (offset - by_off); ++j) {
                     _dos.write(0);
                  }

                  _dos.write(pubBuffer.array(), by_off, offset - by_off);
                  // login_block layout: the password padded or cut to 64 bytes, a 4-byte
                  // big-endian integer, the bytes 11, 5, 1 and 0, eight zero bytes, then an MD5 of
                  // everything before it. That totals 64+4+4+8+16 = 96 bytes.
                  ByteArrayOutputStream login_block = new ByteArrayOutputStream();
                  byte[] pw_bytes = password.getBytes();
                  offset = pw_bytes.length;
                  // This path keeps up to 64 bytes, not 63 characters, and the cap is applied to
                  // the bytes from getBytes(), so it counts after encoding.
                  if(offset > 64) {
                     offset = 64;
                  }

                  login_block.write(pw_bytes, 0, offset);

                  while(offset < 64) {
                     login_block.write(0);
                     ++offset;
                  }

                  login_block.write(ByteBuffer.allocate(4).putInt(16907076).array());
                  login_block.write(11);
                  login_block.write(5);
                  login_block.write(1);
                  login_block.write(0);

                  for(offset = 0; offset < 8; ++offset) {
                     login_block.write(0);
                  }

                  MessageDigest md5 = MessageDigest.getInstance("MD5");
                  // The MD5 covers the 80 bytes written so far. Its 16-byte digest is appended to
                  // bring the block to 96 bytes.
                  md5.update(login_block.toByteArray());
                  login_block.write(md5.digest());
                  KeyAgreement ka = KeyAgreement.getInstance("DH");
                  ka.init(privateKey);
                  // Passing true to doPhase marks this as the last phase, as two-party
                  // Diffie-Hellman needs. generateSecret then returns the shared secret bytes.
                  ka.doPhase(srvPublicKey, true);
                  byte[] priv_digest = ka.generateSecret();
                  if(debug) {
                     hexBuffer = ByteBuffer.wrap(priv_digest);
                     hexArray = "0123456789ABCDEF".toCharArray();
                     hexChars = new char[hexBuffer.array().length * 2];
                     System.out.println("secret_key: length " + hexBuffer.array().length);

                     for(j = 0; j < hexBuffer.array().length; ++j) {
                        v = hexBuffer.array()[j] & 255;
                        hexChars[j * 2 + 1] = hexArray[v & 15];
                        hexChars[j * 2] = hexArray[v >> 4];
                     }

                     System.out.println(hexChars);
                  }

                  // the login block is encrypted with an AES key derived from the shared secret
                  MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                  // SHA-256 of the shared secret yields 32 bytes, so aesKeySpec is a 256-bit AES
                  // key.
                  sha256.update(priv_digest);
                  byte[] aes_key = sha256.digest();
                  SecretKeySpec aesKeySpec = new SecretKeySpec(aes_key, "AES");
                  // NoPadding requires the input to be a whole number of 16-byte blocks. The
                  // 96-byte login_block is six blocks, and any change to its layout must keep the
                  // length a multiple of 16.
                  Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
                  // All sixteen IV bytes are zero and passed as the CBC IV. The server must use
                  // the same IV to decrypt the block.
                  byte[] tmp_IV = new byte[16];
                  tmp_IV[0] = 0;
                  tmp_IV[1] = 0;
                  tmp_IV[2] = 0;
                  tmp_IV[3] = 0;
                  tmp_IV[4] = 0;
                  tmp_IV[5] = 0;
                  tmp_IV[6] = 0;
                  tmp_IV[7] = 0;
                  tmp_IV[8] = 0;
                  tmp_IV[9] = 0;
                  tmp_IV[10] = 0;
                  tmp_IV[11] = 0;
                  tmp_IV[12] = 0;
                  tmp_IV[13] = 0;
                  tmp_IV[14] = 0;
                  tmp_IV[15] = 0;
                  // Mode 1 is Cipher.ENCRYPT_MODE.
                  c.init(1, aesKeySpec, new IvParameterSpec(tmp_IV));
                  // The encrypted block follows the padded public value in the same packet, so the
                  // third request carries both.
                  _dos.write(c.doFinal(login_block.toByteArray()));
                  dh_logon = true;
               } else {
                  // Any other flag combination is reported as -17959 with no further round trip.
                  ser_ca.setErrorCode(-17959);
                  ser_ca.setErrorMessage("This c-tree client uses a different secure logon version than your c-tree Server. Update your c-tree client.");
                  int_.setValue(-17959);
                  error = true;
               }

               // Second hash step, used only by the bit-8 and bit-16 paths: sess = SHA-512(sess ||
               // second nonce at offset 36). sess is 64 bytes from the first SHA-512, so the wrap
               // takes all of it.
               if(!error && !dh_logon) {
                  hash = MessageDigest.getInstance("SHA-512");
                  login = ByteBuffer.wrap(sess, 0, 64);
                  mnonce = new byte[64];
                  login.get(mnonce);
                  hash.update(mnonce);
                  login = ByteBuffer.wrap(data, 36, 32);
                  mnonce = new byte[32];
                  login.get(mnonce);
                  hash.update(mnonce);
                  sess = hash.digest();
               }

               // Final round trip. In the DH path spInProc still holds the public value and the
               // encrypted block, so it is not reset. In the hash paths it is reset and receives
               // the 64-byte sess.
               if(!error) {
                  OutputStream _dos;
                  if(dh_logon) {
                     _dos = spInProc.getOutputStream();
                  } else {
                     spInProc.reset();
                     _dos = spInProc.getOutputStream();
                     _dos.write(sess);
                  }

                  if(!dh_logon) {
                     // The hash paths send the same 4-byte integer and the bytes 11, 5, 1 in plain
                     // form. The DH path carried these inside its encrypted block, followed there
                     // by an extra 0.
                     _dos.write(ByteBuffer.allocate(4).putInt(16907076).array());
                     _dos.write(11);
                     _dos.write(5);
                     _dos.write(1);
                  }

                  this.NetworkHandle.rsvp(spInProc, spProc);
                  _dis = spProc.getInputStream();
                  // valid_logon is set only after this third rsvp returns, and _dis now points at
                  // its reply.
                  valid_logon = true;
               }
            } else {
               ser_ca.setErrorCode(-17959);
               ser_ca.setErrorMessage("This c-tree client uses a different secure logon version than your c-tree Server. Update your c-tree client.");
               int_.setValue(-17959);
               error = true;
            }
         } else if(_dis.available() == small_logon) {
            data = new byte[small_logon];
            _dis.read(data);
            if(data[0] == 1) {
               ser_ca.setErrorCode(-17959);
               ser_ca.setErrorMessage("This c-tree client uses a different secure logon version than your c-tree Server. Update your c-tree client.");
               int_.setValue(-17959);
            } else {
               ser_ca.setErrorCode(-17959);
               ser_ca.setErrorMessage("This c-tree client uses a different secure logon version than your c-tree Server. Update your c-tree client.");
               int_.setValue(-17959);
            }

            error = true;
         }

         // Reached after a completed handshake, or after a reply of neither recognized length.
         // ser_ca reads from the packet and then int_ from the stream.
         if(!error) {
            try {
               ser_ca.unmarshal(spProc);
               int_.unmarshal(_dis);
            } catch (IOException e) {
               System.out.println(e);
               e.printStackTrace();
               throw new SQLNetworkException(-30100, e);
            }
         }

         // A reply of neither 68 nor 20 bytes is still unmarshaled above, and then its result is
         // replaced with -17942.
         if(!error && !valid_logon) {
            ser_ca.setErrorCode(-17942);
            ser_ca.setErrorMessage("This c-tree client uses a secure logon that your c-tree Server does not support. Update your c-tree Server.");
            int_.setValue(-17942);
         }
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      } catch (Exception e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 3 of netfns. Request order: ClientID, tm_hdl, query_uid, query, max_time,
    * cursor_name, featureset_one, the input descriptor, then sn_fst. The reply refreshes tm_hdl,
    * sn_fst, ser_ca and int_ in that order, which must match the order the server writes them.
    */
   public synchronized void RemSQLSelect(int ClientID, CtreeTmHdl tm_hdl, CtreeUUid query_uid, String query, int max_time, String cursor_name, int featureset_one, CtreeDA in_da, CtreeSnFst sn_fst, CtreeCA ser_ca, CtreeInt int_) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 3;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalInt(ClientID);
         tm_hdl.marshal(spInProc);
         query_uid.marshal(spInProc);
         spInProc.marshalString(query);
         spInProc.marshalInt(max_time);
         spInProc.marshalString(cursor_name);
         spInProc.marshalInt(featureset_one);
         // A null in_da is sent as a single int 0 in place of the descriptor.
         if(in_da != null) {
            in_da.marshal(spInProc);
         } else {
            spInProc.marshalInt(0);
         }

         sn_fst.marshal(spInProc);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      DataInputStream _dis = spProc.getInputStream();

      // Holders are read one after another from the same reply, some through the packet and some
      // through its DataInputStream. Reordering these calls would misalign every field that
      // follows.
      try {
         tm_hdl.unmarshal(spProc);
         sn_fst.unmarshal(spProc);
         ser_ca.unmarshal(spProc);
         int_.unmarshal(_dis);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 4. Same header as RemSQLSelect but without featureset_one, followed by sn_get_data.
    * The reply refreshes tm_hdl, sn_get_data, ser_ca and int_.
    */
   public synchronized void RemSQLGetData(int ClientID, CtreeTmHdl tm_hdl, CtreeUUid query_uid, String query, int max_time, String cursor_name, CtreeSnGetData sn_get_data, CtreeCA ser_ca, CtreeInt int_) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 4;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalInt(ClientID);
         tm_hdl.marshal(spInProc);
         query_uid.marshal(spInProc);
         spInProc.marshalString(query);
         spInProc.marshalInt(max_time);
         spInProc.marshalString(cursor_name);
         sn_get_data.marshal(spInProc);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      DataInputStream _dis = spProc.getInputStream();

      try {
         tm_hdl.unmarshal(spProc);
         sn_get_data.unmarshal(_dis);
         ser_ca.unmarshal(spProc);
         int_.unmarshal(_dis);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 15. fet_pos is both input and output: its value is sent after max_time and then
    * replaced by the position returned in the reply.
    */
   public synchronized void RemSQLFetch(int ClientID, CtreeTmHdl tm_hdl, CtreeUUid query_uid, String OriCh, int max_time, String cursor_name, int featureset_one, CtreeSnFst sn_fst, CtreeCA sn_ca, CtreeInt int_, CtreeInt fet_pos) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 15;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalInt(ClientID);
         tm_hdl.marshal(spInProc);
         query_uid.marshal(spInProc);
         spInProc.marshalString(OriCh);
         spInProc.marshalInt(max_time);
         spInProc.marshalInt(fet_pos.getValue());
         spInProc.marshalString(cursor_name);
         spInProc.marshalInt(featureset_one);
         sn_fst.marshal(spInProc);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         // Input caching is off only for this rsvp. The finally block turns it back on even when
         // rsvp throws, so later calls run with caching on.
         this.NetworkHandle.setInputCaching(false);
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      } finally {
         this.NetworkHandle.setInputCaching(true);
      }

      try {
         tm_hdl.unmarshal(spProc);
         // Reply order here is tm_hdl, fetch position, sn_fst, sn_ca, then a raw int for int_ that
         // is read from the packet rather than through int_.unmarshal.
         fet_pos.setValue(spProc.unmarshalInt());
         sn_fst.unmarshal(spProc);
         sn_ca.unmarshal(spProc);
         int_.setValue(spProc.unmarshalInt());
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 6. The first int sent is element_count, where the other statement calls send a
    * client id, and sn_co_data follows cursor_name. sn_desc is both sent and refilled from the
    * reply.
    */
   public synchronized void RemSQLDescribe(int element_count, CtreeTmHdl tm_hdl, CtreeUUid query_uid, String query, int max_time, String cursor_name, int sn_co_data, CtreeSnDesc sn_desc, CtreeCA sn_ca, CtreeInt int_) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 6;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalInt(element_count);
         tm_hdl.marshal(spInProc);
         query_uid.marshal(spInProc);
         spInProc.marshalString(query);
         spInProc.marshalInt(max_time);
         spInProc.marshalString(cursor_name);
         spInProc.marshalInt(sn_co_data);
         sn_desc.marshal(spInProc);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      DataInputStream _dis = spProc.getInputStream();

      try {
         tm_hdl.unmarshal(spProc);
         sn_desc.unmarshal(spProc);
         sn_ca.unmarshal(spProc);
         int_.unmarshal(_dis);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 7. It sends no query text or cursor name, only the bind name and sn_desc, and sver
    * receives the final int of the reply.
    */
   public synchronized void RemSQLDescribeParam(int ClientID, CtreeTmHdl tm_hdl, CtreeUUid query_uid, int max_time, String BindName, CtreeSnDesc sn_desc, CtreeCA sn_ca, CtreeInt sver) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 7;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalInt(ClientID);
         tm_hdl.marshal(spInProc);
         query_uid.marshal(spInProc);
         spInProc.marshalInt(max_time);
         spInProc.marshalString(BindName);
         sn_desc.marshal(spInProc);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      DataInputStream _dis = spProc.getInputStream();

      try {
         tm_hdl.unmarshal(spProc);
         sn_desc.unmarshal(spProc);
         sn_ca.unmarshal(spProc);
         sver.unmarshal(_dis);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 8 has the shortest request: just ClientID and tm_hdl. The reply updates tm_hdl,
    * sn_ca and sver.
    */
   public synchronized void RemTmExec(int ClientID, CtreeTmHdl tm_hdl, CtreeCA sn_ca, CtreeInt sver) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 8;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalInt(ClientID);
         tm_hdl.marshal(spInProc);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      DataInputStream _dis = spProc.getInputStream();

      try {
         tm_hdl.unmarshal(spProc);
         sn_ca.unmarshal(spProc);
         sver.unmarshal(_dis);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 10. The descriptor is sent with marshal_DA and read back with unmarshal, between
    * tm_hdl and sn_ca in the reply.
    */
   public synchronized void RemSQLExec(int ClientID, CtreeTmHdl tm_hdl, CtreeUUid query_uid, String query, int max_time, String cursor_name, int featureset_one, CtreeSnIoSqlda sn_iosqlda_out, CtreeCA sn_ca, CtreeInt sver) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 10;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalInt(ClientID);
         tm_hdl.marshal(spInProc);
         query_uid.marshal(spInProc);
         spInProc.marshalString(query);
         spInProc.marshalInt(max_time);
         spInProc.marshalString(cursor_name);
         spInProc.marshalInt(featureset_one);
         sn_iosqlda_out.marshal_DA(spInProc);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      DataInputStream _dis = spProc.getInputStream();

      try {
         tm_hdl.unmarshal(spProc);
         sn_iosqlda_out.unmarshal(spProc);
         sn_ca.unmarshal(spProc);
         sver.unmarshal(_dis);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 11. ptr_data is sent after cursor_name, then read back from the reply stream after
    * tm_hdl and before sn_ca.
    */
   public synchronized void RemSQLPutData(int ClientID, CtreeTmHdl tm_hdl, CtreeUUid query_uid, String query, int max_time, String cursor_name, CtreeSnPutData ptr_data, CtreeCA sn_ca, CtreeInt sver) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 11;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         spInProc.marshalInt(ClientID);
         tm_hdl.marshal(spInProc);
         query_uid.marshal(spInProc);
         spInProc.marshalString(query);
         spInProc.marshalInt(max_time);
         spInProc.marshalString(cursor_name);
         ptr_data.marshal(spInProc);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      DataInputStream _dis = spProc.getInputStream();

      try {
         tm_hdl.unmarshal(spProc);
         ptr_data.unmarshal(_dis);
         sn_ca.unmarshal(spProc);
         sver.unmarshal(_dis);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 12 sends only the query string. Nothing is unmarshaled from the reply; only an rsvp
    * failure reaches the caller.
    */
   public synchronized void RemSQLFetch2(String query) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 12;
      String ifName = new String("netfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);
      spInProc.getOutputStream();

      try {
         spInProc.marshalString(query);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      spProc.getInputStream();
   }

   /**
    * Procedure 2 of fcfns in mode 0. The request is tm_hdl, an int 0, the mode, then sn_proc_info
    * marshaled for mode 0. The reply carries an error number and a format value.
    */
   public synchronized void RemSQLDump(CtreeTmHdl tm_hdl, CtreeSQLProcInfo sn_proc_info, CtreeInt num_bytes) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 2;
      String ifName = new String("fcfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);

      try {
         int mode = 0;
         tm_hdl.marshal(spInProc);
         spInProc.marshalInt(0);
         spInProc.marshalInt(mode);
         sn_proc_info.marshal(spInProc, mode);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      spProc.getInputStream();

      try {
         tm_hdl.unmarshal(spProc);
         int errorno = spProc.unmarshalInt();
         int sn_frcs_local = spProc.unmarshalInt();
         // sn_proc_info is filled only when errorno is 0 and the format is 0 or 1; otherwise
         // errorno goes into num_bytes. Example: errorno 0 with format 2 sets num_bytes to 0 and
         // leaves sn_proc_info untouched.
         if(errorno == 0 && sn_frcs_local >= 0 && sn_frcs_local <= 1) {
            sn_proc_info.unmarshal(spProc, sn_frcs_local);
         } else {
            num_bytes.setValue(errorno);
         }
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }

   /**
    * Procedure 3 of fcfns in mode 1, the counterpart of RemSQLDump. The number 3 is also used by
    * RemSQLSelect, but the pair differs by interface name. Only tm_hdl and num_bytes come back
    * from the reply.
    */
   public synchronized void RemSQLDeploy(CtreeTmHdl tm_hdl, CtreeSQLProcInfo sn_proc_info, CtreeInt num_bytes) throws SQLNetworkException, SQLException {
      SQLPacket spInProc = null;
      SQLPacket spProc = null;
      int faIndex = 3;
      String ifName = new String("fcfns");

      try {
         spInProc = new SQLPacket(this.charsize, this.unicode, this.csm);
         spProc = new SQLPacket(this.charsize, this.unicode, this.csm);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30011, e);
      }

      this.NetworkHandle.setProcedureNumber(faIndex);
      this.NetworkHandle.setInterfaceName(ifName);
      spInProc.getOutputStream();

      try {
         int mode = 1;
         tm_hdl.marshal(spInProc);
         spInProc.marshalInt(0);
         spInProc.marshalInt(mode);
         sn_proc_info.marshal(spInProc, mode);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30099, e);
      }

      try {
         this.NetworkHandle.rsvp(spInProc, spProc);
      } catch (SQLNetworkException e) {
         throw e;
      }

      DataInputStream _dis = spProc.getInputStream();

      try {
         tm_hdl.unmarshal(spProc);
         num_bytes.unmarshal(_dis);
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
         throw new SQLNetworkException(-30100, e);
      }
   }
}
