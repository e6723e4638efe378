/*
 * Gson target for a driving school's coach list. result holds the group name and coachStatusList,
 * with one entry per coach: id, head image path, realName and mobile under userDetail, booking
 * settings and evaluation summaries. The classes follow the JSON shape exactly, so a renamed field
 * is no longer bound and stays null, 0 or false without any error.
 */
package bean;

import java.util.List;

/**
 * 驾校教练列表（可预约状态）的实体类
 */
public class OrdeBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String groupName;
        /**
         * Null when the key is absent; callers iterating it must allow for that.
         */
        private List<CoachStatusListBean> coachStatusList;

        public String getGroupName() {
            return groupName;
        }

        public List<CoachStatusListBean> getCoachStatusList() {
            return coachStatusList;
        }

        public static class CoachStatusListBean {
            private String userId;
            private String headPortait;
            private UserDetailBean userDetail;
            private CoachSubscribeSettingBean coachSubscribeSetting;
            private List<EvaluationSummaryBean> evaluationSummary;

            public String getUserId() {
                return userId;
            }

            public String getHeadPortait() {
                return headPortait;
            }

            public UserDetailBean getUserDetail() {
                return userDetail;
            }

            public CoachSubscribeSettingBean getCoachSubscribeSetting() {
                return coachSubscribeSetting;
            }

            public List<EvaluationSummaryBean> getEvaluationSummary() {
                return evaluationSummary;
            }

            public static class UserDetailBean {
                private String realName;
                private String mobile;

                public String getRealName() {
                    return realName;
                }

                public String getMobile() {
                    return mobile;
                }
            }

            public static class CoachSubscribeSettingBean {
                /**
                 * Both flags read as false when the setting omits them.
                 */
                private boolean subClosed;
                private boolean allDay;
                /**
                 * The bounds are stored as longs exactly as the JSON gives them; no conversion
                 * happens here.
                 */
                private long fromSubTime;
                private long toSubTime;

                public boolean isSubClosed() {
                    return subClosed;
                }

                public boolean isAllDay() {
                    return allDay;
                }

                public long getFromSubTime() {
                    return fromSubTime;
                }

                public long getToSubTime() {
                    return toSubTime;
                }
            }

            public static class EvaluationSummaryBean {
                private int evaluationCount;
                /**
                 * The scores stay as text, and Gson accepts a JSON number or string for them;
                 * turning them into numbers is left to the caller.
                 */
                private String totalEvaluationAvgScore;
                private String evaluationTypeId;
                private String typeAvgScore;

                public int getEvaluationCount() {
                    return evaluationCount;
                }

                public String getTotalEvaluationAvgScore() {
                    return totalEvaluationAvgScore;
                }

                /**
                 * evaluationTypeId pairs with typeAvgScore in the same entry, so each summary
                 * carries one type and its own average.
                 */
                public String getEvaluationTypeId() {
                    return evaluationTypeId;
                }

                public String getTypeAvgScore() {
                    return typeAvgScore;
                }
            }
        }
    }
}
