/*
 * Coach name and mobile, set through setters only; nothing here reads them back.
 */
package bean;

/**
 * 教练的个人资料
 */
public class UserDetail {
    private String realName;
    private String mobile;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
