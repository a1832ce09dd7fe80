/*
 * Orders chat messages by createTime, earliest first.
 */
package chat.message.sort;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

import java.util.Comparator;

public class MessageTimeAscComparator implements Comparator<HWEntityMessage> {

    /**
     * Uses comparisons rather than subtraction, so far-apart times cannot overflow the result;
     * equal times give 0.
     */
    @Override
    public int compare(HWEntityMessage m1, HWEntityMessage m2) {
        //升序排序规则
        if (m1.getCreateTime() > m2.getCreateTime()) {
            return 1;
        }
        if (m1.getCreateTime() < m2.getCreateTime()) {
            return -1;
        }
        return 0;
    }

}
