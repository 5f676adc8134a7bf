/*
 * Computes MD5 digests as lowercase hex text or raw bytes, encrypts a string with TripleDES, and
 * encodes bytes as Base64 text. Every method is static and shares no mutable state, so the methods
 * can be called in any order. The digest and cipher methods catch their checked exceptions and
 * return null instead of throwing. base64Encode is a thin wrapper that turns the byte buffer built
 * by newBase64Encode into a String.
 */
package com.garvetix.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static class for some hash util methods.
 *
 */
public class AHash {
	
	/** Size unit of Base64 coding */
	private static final int kBase64BinaryUnitSize = 3;
	/** Size unit of Base64 coded string */
	private static final int kBase64UnitSize = 4;
	
	/** The Base64 coding lookup table. */
	private static final String kBase64EncodeLookup = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"; 

	/**
	 * This method computes the MD5 hash value of the input string.
	 * @param _string Input string. Not null.
	 * @return The MD5 hash of the input string or null if some error occurs.
	 */
	static public String MD5(String _string) {
		// Stays null when the MD5 algorithm is unavailable, which is how callers see a failure.
		String dev = null;
		try {
		    MessageDigest digest = MessageDigest.getInstance("MD5");
		    // String.getBytes() with no argument uses the platform default charset, unlike the
		    // explicit UTF-8 used by the encryption method.
		    digest.update(_string.getBytes());
		    byte messageDigest[] = digest.digest();

		    // Create Hex String
		    StringBuffer hexString = new StringBuffer();
		    // The digest is 16 bytes, so the finished string is always 32 hex characters.
		    int mlen = messageDigest.length;
		    for (int i=0; i<mlen; i++) {
		    	// Masking turns the signed byte into 0..255; for example, byte -1 becomes 255 and
		    	// prints as "ff".
		    	int item = messageDigest[i] & 0xFF;
		    	// Values below 16 print as a single hex digit, so a leading zero is added; for
		    	// example, 10 becomes "0a" instead of "a".
		    	if ( item < 16 )
		    		hexString.append("0");
		    	hexString.append(Integer.toHexString(item));
		    }
		    dev = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return dev;
	}                	

	/**
	 * This method computes the MD5 hash value of the input string.
	 * @param _string Input string. Not null.
	 * @return The MD5 hash data of the input string or null if some error occurs.
	 */
	static public byte[] MD5Data(String _string) {
		byte[] dev = null;
		try {
		    MessageDigest digest = MessageDigest.getInstance("MD5");
		    digest.update(_string.getBytes());
		    // Returns the raw 16-byte digest; a missing algorithm is swallowed silently and the
		    // result stays null.
		    dev = digest.digest();
		} catch (NoSuchAlgorithmException e) {
		}
		return dev;
	}

	/**
	 * This method does a TripleDES encryption of a string having a key data.
	 * @param _data String data to encrypt. Not null.
	 * @param _key Key data. Not null.
	 * @return The data cyphered by the key. Null if some error occurs.
	 */
	static public byte[] TripleDESEncriptWithKeyData(String _data, byte[] _key) {
		byte[] dev = null;
		try {
		    SecretKey key = new SecretKeySpec(_key, "DESede");
	        // ECB mode uses no IV, and PKCS7 padding fills the input to a multiple of the 8-byte
	        // DES block; a provider without this transformation fails here and null is returned.
	        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
		    cipher.init(Cipher.ENCRYPT_MODE, key);
		    // The text is encoded as UTF-8 explicitly, so the ciphertext does not depend on the
		    // platform charset.
		    byte[] dataBytes = _data.getBytes("utf-8");
		    dev =  cipher.doFinal(dataBytes);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return dev;
	}
	
	/**
	 * This method performs a simple Base64 encoding of a raw byte buffer.
	 * @param _inputBuffer The input raw buffer.
	 * @return The Base64 encoded buffer.
	 */
	protected static byte[] newBase64Encode (byte[] _inputBuffer) {
		// The output size is ceil(n/3)*4 with no room for line breaks; for example, n=5 gives
		// (1+1)*4 = 8 bytes, and n=0 gives an empty buffer.
		int outputBufferSize = ( _inputBuffer.length / kBase64BinaryUnitSize + ((_inputBuffer.length % kBase64BinaryUnitSize != 0) ? 1 : 0) ) * kBase64UnitSize;
		byte[] outputBuffer = new byte[outputBufferSize];
		
		int i = 0, j = 0;
		
		// lineEnd starts at the full input length, so the inner loop covers the whole input in one
		// pass and the check below ends the outer loop.
		int lineEnd = _inputBuffer.length;
		
		for (;;lineEnd += _inputBuffer.length)
	    {
	        if (lineEnd > _inputBuffer.length) {
	        	lineEnd = _inputBuffer.length;
	        }
	        // Only complete 3-byte groups are handled here; for n=5 the group at i=0 is encoded,
	        // then 3+2 < 5 fails and i stays 3 for the tail.
	        for (;i + kBase64BinaryUnitSize - 1 < lineEnd; i += kBase64BinaryUnitSize)
	        {
	          // The 24 bits of a group are split into four 6-bit table indexes; bytes FF FF FF
	          // give indexes 63, 63, 63, 63.
	          outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt( (_inputBuffer[i] & 0xfc) >> 2);
	          outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt((_inputBuffer[i] & 0x03) << 4 |
	                                                     (_inputBuffer[i+1] & 0xf0) >> 4);
	          outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt((_inputBuffer[i+1] & 0x0f) << 2 |
	                                                     (_inputBuffer[i+2] & 0xc0) >> 6);
	          outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt( _inputBuffer[i+2] & 0x3f);
	        }

	        if (lineEnd == _inputBuffer.length) {
	        	break;
	        }

	        // Write the line end character(s)
	        outputBuffer[j++] = '\r'; 
	        outputBuffer[j++] = '\n';
	      }

	      // Two bytes remain, as in n=5 with i=3: three characters are written and one '=' pads
	      // the unit to four.
	      if (i + 1 < _inputBuffer.length)
	    {
	        outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt( (_inputBuffer[i] & 0xfc) >> 2);
	        outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt((_inputBuffer[i] & 0x03) << 4 |
	                                                   (_inputBuffer[i+1] & 0xf0) >> 4);
	        outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt((_inputBuffer[i+1] & 0x0f) << 2);
	        outputBuffer[j++] ='='; 
	      }
	      else if (i < _inputBuffer.length)
	    {
	        // One byte remains: its 8 bits make two characters and "==" fills the unit.
	        outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt( (_inputBuffer[i] & 0xfc) >> 2);
	        outputBuffer[j++] = (byte) kBase64EncodeLookup.charAt((_inputBuffer[i] & 0x03) << 4);
	        outputBuffer[j++] ='=';
	        outputBuffer[j++] ='=';
	      }
	      
	      return outputBuffer;
		
	}

	/**
	 * This method does a Base64 encoding of a byte array.
	 * @param _rawBytes The input buffer to encode. Not null.
	 * @return The Base64 encoding of the input buffer or null if some error occurs.
	 */
	static public String base64Encode(byte[] _rawBytes){
		String dev = null;
		
	    byte[] outputBuffer = newBase64Encode(_rawBytes);
	    // Every output byte comes from the ASCII table or is '=', so any ASCII-compatible default
	    // charset decodes it the same way.
	    dev = new String(outputBuffer);
		return dev;

	}
}
