/*
 * Holds shared display values in a companion object; every field is a mutable var, so any
 * assignment changes the value for all later readers.
 */
package app.config3

import android.view.Gravity

/**
 * 显示常量：常用显示相关常量
 */
class DisplayConstants {

    companion object DisplayConstantsAccessor {
        //通用：
        var noValueId = -1
        var noValuePosition = -1
        var noValueCode = -2

        //RecyclerView:
        var columnCount = 3
        var gravityCenter = Gravity.CENTER
        var spanCount = 5
        var dividerHeight = 48

        //CardView:
        var cardHeight = 80

        //其他：
        var flagEnabled = 1
        var paddingSmall = 16
        var maxItems = 100
        /**
         * Set to maxItems plus one (101 against 100), but assigned separately, so changing one
         * does not update the other.
         */
        var overflowItems = 101
    }
}
