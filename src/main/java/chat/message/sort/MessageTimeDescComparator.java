/*
 * Orders chat messages by createTime, latest first.
 */
package chat.message.sort;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.Comparator;

public class MessageTimeDescComparator implements Comparator<HWEntityMessage> {

    /**
     * A smaller time sorts after a larger one; equal times give 0, and comparing instead of
     * subtracting avoids overflow.
     */
    @Override
    public int compare(HWEntityMessage m1, HWEntityMessage m2) {
        //降序排序规则
        if (m1.getCreateTime() < m2.getCreateTime()) {
            return 1;
        }
        if (m1.getCreateTime() > m2.getCreateTime()) {
            return -1;
        }
        return 0;
    }

}
