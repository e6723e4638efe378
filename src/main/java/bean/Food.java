/*
 * Holds one coach's id, name, status, subscription setting, evaluation summaries and UserDetail.
 * Only setters exist, so values are written here and never read back through this class.
 */
package bean;

import java.util.List;

/**
 * 教练列表中的一位教练（由 Parse 解析）
 */
public class Food {
    private String userId;
    private String userName;
    private String userStatus;
    private CoachSubscribeSetting coachSubscribeSetting;
    private List<EvaluationSummary> eslist;
    private UserDetail udlist;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setCoachSubscribeSetting(CoachSubscribeSetting coachSubscribeSetting) {
        this.coachSubscribeSetting = coachSubscribeSetting;
    }

    public void setEslist(List<EvaluationSummary> eslist) {
        this.eslist = eslist;
    }

    public void setUdlist(UserDetail udlist) {
        this.udlist = udlist;
    }
}
