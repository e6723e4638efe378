/*
 * Wraps javax.crypto AES for strings. Every key goes through toKey, ciphertext travels as Base64
 * text, and strings are converted with the platform default charset. Most methods use ECB with
 * PKCS5 padding and no IV; the three-argument pair uses CBC with parameters from generateIV. The
 * one-argument encrypt and decrypt use a built-in key string, and only that encrypt swallows
 * failures. initKey derives raw key bytes from a seed string, initKeyString Base64-encodes them,
 * and getKey turns such text back into bytes.
 */
package encryption;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES安全编码组件
 *  
 */
public class AESCoder {

	/** 
	  * 密钥算法 
	 */  
	private static final String KEY_ALGORITHM="AES";  
	/** 
	  * 加密/解密算法/工作模式/填充方式 
	  */  
	private static final String CIPHER_ALGORITHM="AES/ECB/PKCS5Padding"; 
	/** 带 IV 的加密/解密用 CBC：ECB 不接受 IV */
	private static final String IV_CIPHER_ALGORITHM="AES/CBC/PKCS5Padding";
	
	// 不足16字节的密钥补零到16字节
	private static Key toKey(byte[] key) {
		Key k;
		// A short key is copied into a 16-byte array and the rest left zero; a 5-byte key becomes
		// those 5 bytes plus 11 zeros. Longer keys pass unchanged, and lengths other than 16, 24
		// or 32 fail in cipher.init with InvalidKeyException, e.g. a 20-byte key.
		if(key.length < 16){
			byte[] default16b=new byte[16];
			for(int i=0;i<key.length;i++)
				default16b[i]=key[i];
			k = new SecretKeySpec(default16b, KEY_ALGORITHM);
		}else
			k = new SecretKeySpec(key, KEY_ALGORITHM);
		return k;
	}
	
	/** 
	 * 解密 
	  * @param data 
	  * @param key 密钥 
	  * @return 
	  * @throws NoSuchAlgorithmException 
	  * @throws NoSuchPaddingException 
	  * @throws InvalidKeyException 
	  * @throws BadPaddingException 
	  * @throws IllegalBlockSizeException 
	  */  
	public static String decrypt(String data, byte[] key) 
			throws NoSuchAlgorithmException,  NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {  
		
		Key k = toKey(key);  
	       
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);  
		cipher.init(Cipher.DECRYPT_MODE, k);  
		
		// Base64-decodes, then decrypts. A wrong key or damaged input usually ends in
		// BadPaddingException.
		return new String(cipher.doFinal(Base64.decode(data.getBytes()))); 
	}  
	
	/** 
	 * 解密 
	  * @param data 
	  * @return 
	  * @throws NoSuchAlgorithmException 
	  * @throws NoSuchPaddingException 
	  * @throws InvalidKeyException 
	  * @throws BadPaddingException 
	  * @throws IllegalBlockSizeException 
	  */  
	public static String decrypt(String data) 
			throws NoSuchAlgorithmException,  NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {  
		
		// Same steps as the two-argument decrypt, with the built-in key bytes.
		Key k = toKey("YOUR_AES_KEY".getBytes());  
	       
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);  
		cipher.init(Cipher.DECRYPT_MODE, k);  
		
		return new String(cipher.doFinal(Base64.decode(data.getBytes()))); 
	}
	
	/**  
	  * 加密  
	  *   
	  * @param data  
	  * @param key 密钥  
	  * @return  
	  * @throws NoSuchPaddingException   
	  * @throws NoSuchAlgorithmException   
	  * @throws BadPaddingException   
	  * @throws IllegalBlockSizeException   
	  * @throws InvalidKeyException  
	  */   
	public static String encrypt(String data, byte[] key)   
	       throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {   
		
		Key k = toKey(key);  
		  
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);  
		cipher.init(Cipher.ENCRYPT_MODE, k);  
		  
		// PKCS5 pads up to the next 16-byte block, so 6 input bytes become 16 cipher bytes and 24
		// Base64 characters; exactly 16 bytes gain a full padding block and become 32 bytes.
		return Base64.encodeBytes(cipher.doFinal(data.getBytes()));   
	}  
	
	/**  
	  * 加密，失败时返回原数据
	  * @param data  
	  * @return  
	  */   
	public static String encrypt(String data)   
	{
		Key k = toKey("YOUR_AES_KEY".getBytes());

		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, k);
			// Any exception is caught and data keeps its original value, so on failure callers
			// receive the plaintext with no signal.
			data = Base64.encodeBytes(cipher.doFinal(data.getBytes()));
		}catch (Exception e) {
		}
		return data;
	}  
  
	//生成IV
	public static AlgorithmParameters generateIV() throws Exception{
		//Use a known IV, in practice you want this to be random for each encryption
		byte[] iv = new byte[16];
		// Every call yields the same 16 IV bytes; decryption must use parameters holding the same
		// IV as encryption.
		Arrays.fill(iv, (byte) 0x00);
		//init alg params
		AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
		params.init(new IvParameterSpec(iv));
		return params;
	}
	
	/**
	 * 
	 * @param src 需要加密的字符串
	 * @param key 密钥
	 * @param params 由generateIV生成的对象 IV
	 * @return
	 * @throws Exception
	 */
	public static String encrypt(String src,byte[] key,AlgorithmParameters params) throws Exception {
		Key k = toKey(key);

		// CBC needs an IV, which params supplies; ECB would reject it.
		Cipher cipher = Cipher.getInstance(IV_CIPHER_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, k,	params);

		return Base64.encodeBytes(cipher.doFinal(src.getBytes()));
	}
	/**
	 * 
	 * @param data 加密数据
	 * @param key 密钥
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(byte[] data, byte[] key,AlgorithmParameters params) throws Exception {

		Key k = toKey(key);

		Cipher cipher = Cipher.getInstance(IV_CIPHER_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, k, params);

		// Takes raw cipher bytes, not Base64 text, so output of the three-argument encrypt must be
		// Base64-decoded first.
		return new String(cipher.doFinal(data));
	}

	/**
	 * 初始化密钥
	 * @param key 密钥
	 * @return
	 * @throws NoSuchAlgorithmException 
	 * @throws UnsupportedEncodingException 
	 */
	public static byte[] initKey(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException{
		KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
		// Produces a 128-bit key, 16 bytes, from a SecureRandom seeded with the key string's
		// bytes.
		kg.init(128, new SecureRandom(key.getBytes()));
		//AES 要求密钥长度为 128  
		SecretKey secretKey = kg.generateKey();
		return secretKey.getEncoded();
	}
	
	public static String initKeyString(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException{
		// 16 key bytes encode to 24 Base64 characters.
		return Base64.encodeBytes(AESCoder.initKey(key));
	}
	
	/**
	 * 将Base64 格式字符串密钥转换成byte[] 
	 * @param key
	 * @return
	 */
	public static byte[] getKey(String key){
		return Base64.decode(key.getBytes());
	}
	
	/**
	 * Runs one encrypt and one decrypt with the built-in key and discards both results.
	 */
	public static void main(String[] args) throws Exception{
		AESCoder.encrypt(687326+"");
		AESCoder.decrypt("DEU+gSAID0g9PKAJI7dEcg==");
	}
}
