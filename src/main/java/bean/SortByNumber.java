/*
 * Orders ranks by evaluation count, highest first.
 */
package bean;

import java.util.Comparator;

public class SortByNumber implements Comparator<LockerBean.ResultBean.RanksBean> {

    @Override
    public int compare(LockerBean.ResultBean.RanksBean lhs, LockerBean.ResultBean.RanksBean rhs) {
        // Example: lhs 3 and rhs 5 give 2, so the count of 5 sorts first.
        return rhs.getEvaluationCount()-lhs.getEvaluationCount();
    }
}
