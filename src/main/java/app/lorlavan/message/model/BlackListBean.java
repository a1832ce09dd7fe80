/*
 * Paged list of entries, each pairing a user's profile with a card string and a selection flag.
 * The outer bean holds lastId and startTime strings plus the list, and each DataBean holds one
 * UserInfo. toString chains downward: the outer one prints data through ArrayList.toString, which
 * calls each DataBean's toString, which in turn prints its UserInfo.
 */
package app.lorlavan.message.model;

import java.util.ArrayList;

public class BlackListBean {
    public String lastId;
    public String startTime;
    /**
     * Null until setData is called, and getData returns this same list object, so a caller adding
     * to it changes the bean. Example: with lastId "a" and nothing else set, toString yields
     * BlackListBean{lastId='a', startTime='null', data=null}.
     */
    public ArrayList<DataBean> data;

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public String getLastId() {
        return lastId;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "BlackListBean{" +
                "lastId='" + lastId + '\'' +
                ", startTime='" + startTime + '\'' +
                ", data=" + data +
                '}';
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        public UserInfo userInfo;
        public String card;

        /**
         * Starts false and is left out of DataBean.toString, so logged output never shows which
         * entries are selected.
         */
        public boolean checked = false;

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public boolean isChecked() {
            return checked;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "userInfo=" + userInfo +
                    ", card='" + card + '\'' +
                    '}';
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public String getCard() {
            return card;
        }

        public void setCard(String card) {
            this.card = card;
        }

        /**
         * Static nested, so it can be built without a DataBean, as new
         * BlackListBean.DataBean.UserInfo().
         */
        public static class UserInfo {
            /**
             * Defaults to 0 when unset, and toString prints that as age=0, which looks the same as
             * a real value of zero.
             */
            public int age;
            public String avatar;
            public String nickName;
            public String originalUid;
            public String sex;
            public String uid;

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getNickName() {
                return nickName;
            }

            public void setOriginalUid(String originalUid) {
                this.originalUid = originalUid;
            }

            public String getOriginalUid() {
                return originalUid;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSex() {
                return sex;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUid() {
                return uid;
            }

            /**
             * Prints under the label UserInfoBean with uid first, so the printed field order
             * differs from declaration order; every unset string field shows as 'null'.
             */
            @Override
            public String toString() {
                return "UserInfoBean{" +
                        "uid='" + uid + '\'' +
                        ", originalUid='" + originalUid + '\'' +
                        ", sex='" + sex + '\'' +
                        ", nickName='" + nickName + '\'' +
                        ", age=" + age +
                        ", avatar='" + avatar + '\'' +
                        '}';
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }
        }
    }
}
