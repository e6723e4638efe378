/*
 * Gson target for a list of evaluations. Each result entry has the evaluating user as who, a float
 * total score, comment text, an anonymity flag and a list of per-item submitted scores. The nested
 * classes mirror the JSON nesting, and field names, including headPortait, must match the keys
 * because Gson binds by name.
 */
package bean;

import java.util.List;

/**
 * 我的评价的实体类
 */
public class MyEvaluateBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private WhoBean who;
        private float totalScore;
        private String evaluationComment;
        /**
         * Reads as false when the key is missing from the response.
         */
        private boolean anonymity;
        private List<UserEvaluationScoresBean> userEvaluationScores;

        public WhoBean getWho() {
            return who;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public String getEvaluationComment() {
            return evaluationComment;
        }

        public boolean isAnonymity() {
            return anonymity;
        }

        public List<UserEvaluationScoresBean> getUserEvaluationScores() {
            return userEvaluationScores;
        }

        public static class WhoBean {
            private String headPortait;
            private UserDetailBean userDetail;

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

        public static class UserEvaluationScoresBean {
            private float submitScore;

            public float getSubmitScore() {
                return submitScore;
            }
        }
    }
}
