/*
 * Supplies the ConfessionBean list defaults by overriding createDefaults to return a new
 * CacheDefaults with count 1 and limit 10.
 */
package app.ui.paging

import app.cache.ConfigBuilder
import app.cache.defaults.CacheDefaults
import app.common.confession.bean.ConfessionBean

/**
 * 配置提供者
 */
class ListConfigProvider : ConfigBuilder<ConfessionBean, ListConfigProvider> () {
    override fun createDefaults() : CacheDefaults {
        val config = CacheDefaults()

        config.setCount(1)
        config.setLimit(10)

        return config
    }
}
