/*
 * Holds one entry of a coach's evaluationSummary array as Parse reads it. Only the count is
 * numeric, read with getInt. The scores stay as the response strings and are never parsed or
 * recomputed here.
 */
package bean;

public class EvaluationSummary {
    /**
     * A non-integer value in the JSON makes Parse's getInt throw, so the whole parse fails.
     */
    private int evaluationCount;//总评价人数
    private String totalEvaluationScore;//总评价分
    private String typeTotalScore;//score_type==‘T’，表示对教练的评分
    private String typeAvgScore;//score_type==‘T’，表示对教练的平均评分


    public int getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount(int evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public String getTotalEvaluationScore() {
        return totalEvaluationScore;
    }

    public void setTotalEvaluationScore(String totalEvaluationScore) {
        this.totalEvaluationScore = totalEvaluationScore;
    }

    public String getTypeTotalScore() {
        return typeTotalScore;
    }

    public void setTypeTotalScore(String typeTotalScore) {
        this.typeTotalScore = typeTotalScore;
    }

    public String getTypeAvgScore() {
        return typeAvgScore;
    }

    public void setTypeAvgScore(String typeAvgScore) {
        this.typeAvgScore = typeAvgScore;
    }


}
