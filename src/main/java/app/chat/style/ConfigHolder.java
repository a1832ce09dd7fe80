package app.chat.style;

/**
 * 配置管理器基类
 */
public class ConfigHolder<T> {

    /**
     * 托管对象
     */
    public T target;

    /**
     * host is stored as given; a null host is accepted.
     */
    public ConfigHolder(T host) {
        this.target = host;
    }

    /**
     * 获取配置器的托管对象
     *
     * @return 托管对象
     */
    public T getTarget() {
        return target;
    }

    /**
     * 获取托管对象
     *
     * @return 托管对象
     */
    public T getHost() {
        // Returns the same field as getTarget.
        return target;
    }

}
