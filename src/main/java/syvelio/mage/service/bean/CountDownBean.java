/*
 * Holds the counter state that MageCountDownService advances: a counting type, the action used
 * both as map key and broadcast action, a limit, whether to finish at the end, and the current
 * count. tick moves the count one step according to the type and returns true when the bean is
 * done. The setters are private, so the Builder fills a new bean through the static apply*
 * methods. build clamps the limit to at least 1 and replaces a start count that lies outside the
 * range. The bean is Serializable so it can travel in intents.
 */
package syvelio.mage.service.bean;

import app.util.CommonUtils;

import java.io.Serializable;

/**
 * MageCountDownService中的计时bean
 *
 */
public class CountDownBean implements Serializable
{
    // 倒计时的类型
    public enum CountType
    {

        COUNT_DOWN,    // 倒计时，当前计时从countLimit递减到0，不移除时重新设置为countLimit

        COUNT_INTERVAL,   // 循环计时，当前计时从0累加，到达countLimit时归零

        COUNT_UP       // 正计时，当前计时从0累加到countLimit，不移除时重新设置为0

    }

    public CountType type;

    public String action;

    /**
     * Kept at 1 or more when the bean is filled through the Builder.
     */
    public int countLimit;

    public boolean removeOnFinish;

    public int currentCount;

    public int getCurrentCount()
    {
        return currentCount;
    }

    public CountType getType()
    {
        return type;
    }

    public int getCountLimit()
    {
        return countLimit;
    }

    public boolean isRemoveOnFinish()
    {
        return removeOnFinish;
    }

    public String getAction()
    {
        return action;
    }

    public CountDownBean()
    {
    }

    public static void applyCountLimit(CountDownBean bean, int limit)
    {
        bean.setCountLimit(limit);
    }

    public static void applyAction(CountDownBean bean, String action)
    {
        bean.setAction(action);
    }

    public static void applyCurrentCount(CountDownBean bean, int currentCount)
    {
        bean.setCurrentCount(currentCount);
    }

    public static void applyType(CountDownBean bean, CountType type)
    {
        bean.setType(type);
    }

    public static void applyRemoveOnFinish(CountDownBean bean, boolean remove)
    {
        bean.setRemoveOnFinish(remove);
    }

    private void setRemoveOnFinish(boolean removeOnFinish)
    {
        this.removeOnFinish = removeOnFinish;
    }

    private void setType(CountType type)
    {
        this.type = type;
    }

    private void setCountLimit(int countLimit)
    {
        // Values below 1 become 1; for example a limit of 0 or -5 is stored as 1.
        this.countLimit = (countLimit < 1) ? 1 : countLimit;
    }

    private void setAction(String action)
    {
        this.action = action;
    }

    private void setCurrentCount(int currentCount)
    {
        this.currentCount = currentCount;
    }

    /**
     * 按当前计时方式计时一次
     *
     * @return 当前bean是否已经完成计时
     */
    public boolean tick()
    {
        // COUNT_DOWN with a limit of 3 and a count of 3 goes 2, 1, 0. At 0 it reports finished
        // when removeOnFinish is set; otherwise it resets to 3, so the broadcast shows 3 rather
        // than 0.
        if (this.type == CountType.COUNT_DOWN)
        {
            this.currentCount -= 1;
            if (this.currentCount == 0)
            {
                if (this.isRemoveOnFinish())
                    return true;
                else
                    this.currentCount = this.getCountLimit();
            }
            return false;
        }
        else if (this.type == CountType.COUNT_INTERVAL)
        {
            // COUNT_INTERVAL never finishes and ignores removeOnFinish. With a limit of 3 it goes
            // 0, 1, 2, 0, so the limit value itself is never broadcast.
            this.currentCount += 1;
            if(this.currentCount == this.countLimit)
                this.currentCount = 0;
            return false;
        }
        else if (this.type == CountType.COUNT_UP)
        {
            // COUNT_UP with a limit of 3 goes 1, 2, 3 and then finishes. Without removeOnFinish
            // the 3 is reset to 0 before the broadcast.
            this.currentCount += 1;
            if (this.currentCount == this.countLimit)
            {
                if (this.isRemoveOnFinish())
                    return true;
                else
                    this.currentCount = 0;
            }
            return false;
        }
        // A bean with no type set counts as finished, so the service broadcasts it once and then
        // drops it.
        return true;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Two beans are equal when their actions match, which mirrors how the service keys its
        // map. The other bean's action must not be null.
        if (obj instanceof CountDownBean)
        {
            CountDownBean compared = (CountDownBean) obj;
            return compared.getAction().equals(this.action);
        }
        return false;
    }

    /**
     * CountDown构建类
     */
    public static class Builder implements Serializable
    {

        public CountDownBean.CountType type;

        public String action;

        public int countLimit;

        public boolean removeOnFinish;

        public int currentCount;

        /**
         * The limit is applied after the count, and the range check reads the clamped limit, so a
         * limit of 0 is tested as 1.
         */
        private CountDownBean applyTo(CountDownBean execution)
        {
            CountDownBean.applyRemoveOnFinish(execution, this.removeOnFinish);
            CountDownBean.applyAction(execution, this.action);
            CountDownBean.applyCurrentCount(execution, this.currentCount);
            CountDownBean.applyType(execution, this.type);
            CountDownBean.applyCountLimit(execution, this.countLimit);

            // When the builder's currentCount lies between 0 and the limit (both excluded), it is
            // kept. Otherwise the start value is the limit for COUNT_DOWN and 0 for the others, so
            // a count out of range (e.g. -3, which COUNT_DOWN would never bring to 0) is not kept.
            if (this.currentCount <= 0 || this.currentCount >= execution.getCountLimit())
            {
                // When the type is null, none of these branches runs, and the out-of-range count
                // given to the builder stays unchanged.
                if (execution.getType() == CountType.COUNT_DOWN)
                    CountDownBean.applyCurrentCount(execution, execution.getCountLimit());
                else if(execution.getType() == CountType.COUNT_INTERVAL)
                    CountDownBean.applyCurrentCount(execution, 0);
                else if (execution.getType() == CountType.COUNT_UP)
                    CountDownBean.applyCurrentCount(execution, 0);
            }

            return execution;
        }

        public Builder(String action)
        {
            // A blank action is rejected because the service stores beans and sends broadcasts by
            // action.
            if(CommonUtils.isBlank(action))
                throw new RuntimeException("action \u4e0d\u80fd\u4e3a\u7a7a");

            // 设置默认倒计时，是60
            this.countLimit = 60;
            this.type = CountType.COUNT_DOWN;
            this.action = action;
            this.removeOnFinish = true;

            // With the defaults, build turns this 0 into 60, so a plain Builder yields a countdown
            // from 60 that removes itself when it finishes.
            this.currentCount = 0;
        }

        /**
         * 设置计时类型
         *
         * @param type 计时类型
         * @return 构建器
         */
        public Builder withType(CountType type)
        {
            this.type = type;
            return this;
        }

        /**
         * 设置计时的范围上限
         *
         * @param limit 范围上限
         * @return 构建器
         */
        public Builder withCountLimit(int limit)
        {
            // Not checked here; build stores a limit below 1 as 1.
            this.countLimit = limit;
            return this;
        }

        /**
         * 设置bean计时结束后是否要移除
         *
         * @param remove 是否要移除
         * @return 构建器
         */
        public Builder withRemoveOnFinish(boolean remove)
        {
            this.removeOnFinish = remove;
            return this;
        }

        /**
         * 设置bean在创建时的当前计时
         *
         * @param currentCount 当前计时
         * @return 构建器
         */
        public Builder withCurrentCount(int currentCount)
        {
            // Kept only when it is greater than 0 and less than the limit; for example a count of
            // 10 with a limit of 60 starts at 10.
            this.currentCount = currentCount;
            return this;
        }

        /**
         * 构建一个bean
         *
         * @return bean
         */
        public CountDownBean build()
        {
            // Each call fills a fresh bean, so one builder can produce several independent beans.
            return applyTo(new CountDownBean());
        }

    }

}
