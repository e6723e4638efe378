/*
 * Holds one coach's booking availability as Parse copies it from the coachSubscribeSetting JSON
 * object. Every value is kept as the raw string from the response, so the Y/N flags and the time
 * bounds are never checked or converted here.
 */
package bean;

public class CoachSubscribeSetting {
    private String allDay;//是否全天可约。 Y-是  N-否
    private String fromSubTime;//可约时间开始时间
    private String toSubTime;//可约时间结束时间
    private String subClosed;//是否可约。 Y-是   N-否
    public String getAllDay() {
        return allDay;
    }

    public void setAllDay(String allDay) {
        this.allDay = allDay;
    }

    public String getFromSubTime() {
        return fromSubTime;
    }

    public void setFromSubTime(String fromSubTime) {
        this.fromSubTime = fromSubTime;
    }

    public String getToSubTime() {
        return toSubTime;
    }

    public void setToSubTime(String toSubTime) {
        this.toSubTime = toSubTime;
    }

    public String getSubClosed() {
        return subClosed;
    }

    public void setSubClosed(String subClosed) {
        this.subClosed = subClosed;
    }
}
