/*
 * Returns false for null. Otherwise the whole string must match the pattern, because matches
 * anchors both ends.
 */
package utility_class;

/**
 * 手机号码验证：1 开头，第二位 3-9，共 11 位
 */
public class NameMobileValidate
{
	public static boolean isMobileNO(String mobile)
	{
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
