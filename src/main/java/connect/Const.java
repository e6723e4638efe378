/*
 * Keeps the server endpoint URLs, each made by appending a path to a base address. The two base
 * constants may be overridden by system properties read once when the class loads. major is shared
 * static state, but each instance field is computed when a Const is constructed, so setMajor
 * affects only objects created after it. Entries containing %1$s or %2$s are String.format
 * templates that need one or two arguments.
 */
package connect;

/**
 *         统一维护api,所有方法暴露为公有可访问. const.xxx
 */
public class Const
{
	// 主网址：系统属性 yueche.major，默认外网地址
	public static final String EXTERNAL = System.getProperty("yueche.major", "http://203.0.113.10:8080/yc/");
	// 内网地址：系统属性 yueche.internal，默认内网地址
	public static final String INTERNAL = System.getProperty("yueche.internal", "http://192.168.3.118:8080/yc/");
	/**
	 * Starts as EXTERNAL until setMajor replaces it.
	 */
	public static String major = EXTERNAL;

	/**
	 * Accepts any value without checks. Paths are joined by plain concatenation, so a base without
	 * a trailing slash runs straight into the path.
	 */
	public static void setMajor(String majorr)
	{
		major = majorr;
	}

	// 登陆接口
	public String loginUser = major + "student/login";
	// 验证码接口
	public String note = major + "sms/yzcode";
	// 用户下订单接口
	public String oneOrder = major + "student/subscribe";
	// 查询所有订单接口
	public String order = major + "student/subscribe/list/%1$s";
	// 查询我的订单接口
	public String indent = major
			+ "student/mysubscribe/list/%1$s/%2$s";
	// 找回密码接口
	public String findPass = major + "pass/find";
	// 修改密码接口
	public String changePassword = major + "pass/update";
	// 修改资料接口
	public String modifier = major + "account/update";
	// 注销用户接口
	public String secede = major + "user/logout";
	// 评价接口
	public String evaluate_url = major + "student/evaluation";
	// 查询已评价订单接口
	public String myIndent = major + "student/myevaluation/list/%1$s/%2$s";
	// 上传头像请求地址
	public String head = major + "user/upload/head";
	// 排名
	public String ranking = major + "coach/rank/%1$s";
	public String url = major;
	// 启动页图片地址
	public String launch = major + "images/yueche/app/student/startup/student.png?op=%1$s";
	// 学员端最新版本
	public String version = major + "app/version/student";

}
