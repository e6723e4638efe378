/*
 * Gson target for the login reply: code and message at the top, and under result.user the user's
 * id, head image path, realName and mobile, plus the groups the user belongs to, each with an id
 * and a name. Field names mirror the JSON keys, since Gson binds by name.
 */
package bean;

import java.util.List;

/**
 * 登录返回的实体类
 */
public class RegisterBean {
    /**
     * An int field: Gson reads a JSON number here and fails the parse if the value is not numeric.
     */
    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String userId;
            private String headPortait;
            private UserDetailBean userDetail;
            /**
             * A list, so a caller picking one group must handle it being empty, or null when the
             * key is absent.
             */
            private List<GroupsBean> groups;

            public String getUserId() {
                return userId;
            }

            public String getHeadPortait() {
                return headPortait;
            }

            public UserDetailBean getUserDetail() {
                return userDetail;
            }

            public List<GroupsBean> getGroups() {
                return groups;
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

            public static class GroupsBean {
                private String groupId;
                private String groupName;

                public String getGroupId() {
                    return groupId;
                }

                public String getGroupName() {
                    return groupName;
                }
            }
        }
    }
}
