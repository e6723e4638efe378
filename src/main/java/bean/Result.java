/*
 * Holds a school name and its coaches as Food entries; groupName can be read back, but food can
 * only be set.
 */
package bean;

import java.util.List;

/**
 * 教练列表的公共部分：驾校名称和教练
 */
public class Result {
    private String groupName;
    private List<Food> food;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setFood(List<Food> food) {
        this.food = food;
    }
}
