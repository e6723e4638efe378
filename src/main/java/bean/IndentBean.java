/*
 * Gson target for the order response. The top level holds result, a list of ResultBean; each is
 * one order with course and subscription ids, time and status, the coach as who, the booked time
 * setting and evaluation summaries. Only getters exist, because Gson fills the private fields by
 * name through reflection, so every field name, including headPortait, must match its JSON key
 * exactly. A missing key leaves objects null, numbers 0 and booleans false.
 */
package bean;

import java.util.List;

/**
 * 我的订单的实体类
 */
public class IndentBean {
    /**
     * OrderFragment parses the whole response into one IndentBean, so this list holds every order.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String courseId;
        private String subscribeId;
        private long subscribeTime;
        private String subscribeStatus;
        private WhoBean who;
        private SettingBean setting;
        /**
         * Returns null, not an empty list, when the key is absent.
         */
        private List<EvaluationSummaryBean> evaluationSummary;

        public String getCourseId() {
            return courseId;
        }

        public String getSubscribeId() {
            return subscribeId;
        }

        public long getSubscribeTime() {
            return subscribeTime;
        }

        public String getSubscribeStatus() {
            return subscribeStatus;
        }

        public WhoBean getWho() {
            return who;
        }

        public SettingBean getSetting() {
            return setting;
        }

        public List<EvaluationSummaryBean> getEvaluationSummary() {
            return evaluationSummary;
        }

        public static class WhoBean {
            private String userId;
            private String headPortait;
            private UserDetailBean userDetail;

            public String getUserId() {
                return userId;
            }

            public String getHeadPortait() {
                return headPortait;
            }

            public UserDetailBean getUserDetail() {
                return userDetail;
            }

            public static class UserDetailBean {
                private String realName;

                public String getRealName() {
                    return realName;
                }
            }
        }

        public static class SettingBean {
            private boolean allDay;
            private long fromSubTime;
            private long toSubTime;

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
            /**
             * Kept as text; Gson fills a String field from either a JSON string or a number.
             */
            private String totalEvaluationAvgScore;

            public String getTotalEvaluationAvgScore() {
                return totalEvaluationAvgScore;
            }
        }
    }
}
