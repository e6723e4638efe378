/*
 * Thin static wrappers around java.util.Base64's basic encoder and decoder; decode throws
 * IllegalArgumentException on input that is not valid Base64.
 */
package encryption;

/**
 * Base64 编码（标准字母表），交给 java.util.Base64 完成
 */
public class Base64 {
	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	public static byte[] decode(byte[] source) {
		return java.util.Base64.getDecoder().decode(source);
	}
}
