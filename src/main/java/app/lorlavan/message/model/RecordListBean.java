/*
 * Page of records, each pairing a user profile with a detail block, alongside cursor and
 * updateTime strings. The nesting runs from RecordListBean to RecordItem, then to RecordUser and
 * RecordDetail; all are static nested classes with public fields and plain accessors. None of
 * these classes overrides toString, so logging any of them prints only the class name and hash
 * code.
 */
package app.lorlavan.message.model;

import java.util.ArrayList;

public class RecordListBean {

    /**
     * Only stored and returned; nothing here parses or advances the cursor, and it is null until
     * setCursor is called.
     */
    public String cursor;

    public String updateTime;

    /**
     * getRecords returns this same list object, so adding to the result changes the bean; it is
     * null until setRecords is called.
     */
    public ArrayList<RecordItem> records;

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public ArrayList<RecordItem> getRecords() {
        return records;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setRecords(ArrayList<RecordItem> records) {
        this.records = records;
    }

    /**
     * user and detail are independent references, so a record may carry either one, both, or
     * neither, with the missing one null.
     */
    public static class RecordItem {
        public RecordUser user;
        public RecordDetail detail;

        public void setUser(RecordUser user) {
            this.user = user;
        }

        public RecordUser getUser() {
            return user;
        }

        public RecordDetail getDetail() {
            return detail;
        }

        public void setDetail(RecordDetail detail) {
            this.detail = detail;
        }

        /**
         * Static nested, so it can be created directly as new
         * RecordListBean.RecordItem.RecordUser(); age defaults to 0 and the strings to null.
         */
        public static class RecordUser {
            public String uid;
            public String nickName;
            public String avatar;
            public String city;
            public int age;
            public String sex;

            public String getSex() {
                return sex;
            }

            public String getCity() {
                return city;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUid() {
                return uid;
            }

            public int getAge() {
                return age;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setAge(int age) {
                this.age = age;
            }
        }

        public static class RecordDetail {

            /**
             * sequence, count, status, score and level are plain ints that default to 0. No range,
             * ordering or set of status values is enforced, so a setter stores any int, including
             * negatives.
             */
            public int sequence;

            public String title;

            public int count;

            public String content;

            public int status;

            public int score;

            /**
             * remark, like title and content, stays null until set and is not derived from the
             * numeric fields.
             */
            public String remark;

            public int level;

            public int getSequence() {
                return sequence;
            }

            public String getContent() {
                return content;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getScore() {
                return score;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getLevel() {
                return level;
            }

            public int getCount() {
                return count;
            }

            public String getTitle() {
                return title;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getStatus() {
                return status;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
