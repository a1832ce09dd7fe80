/*
 * Paging builder for UserInfoBean lists. Its only change to ConfigBuilder is the defaults object,
 * which sets count to 1 and limit to 10.
 */
package app.havefun.paging;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

public  class UserListPresenter extends ConfigBuilder<UserInfoBean, UserListPresenter> {


    /**
     * 创建分页数据配置
     */
    @Override
    public CacheDefaults createDefaults() {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setCount(1);
        defaults.setLimit(10);
        return defaults;
    }


}
