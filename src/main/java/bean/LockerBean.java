/*
 * Gson target for the coach ranking response: a numeric code and a result holding the ranked
 * coaches and a list of notice strings. Each RanksBean carries name, head image path, evaluation
 * count and the average score as a double. Field names must match the JSON keys, because Gson
 * binds them by name.
 */
package bean;

import java.util.List;

/**
 * 教练排名的实体类
 */
public class LockerBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<RanksBean> ranks;
        private List<String> notices;

        public List<RanksBean> getRanks() {
            return ranks;
        }

        public List<String> getNotices() {
            return notices;
        }

        public static class RanksBean {
            private String realName;
            private String headPortait;
            private int evaluationCount;
            private double totalEvaluationAvgScore;

            public String getRealName() {
                return realName;
            }

            public String getHeadPortait() {
                return headPortait;
            }

            public int getEvaluationCount() {
                return evaluationCount;
            }

            public double getTotalEvaluationAvgScore() {
                return totalEvaluationAvgScore;
            }
        }
    }
}
