/*
 * Holds two static tables from LoadDataType ordinals to case numbers. Both map REFRESH to 1 and
 * LOADMORE to 2, and any ordinal not set stays 0.
 */
package app.family.switchmap;

import com.cyvaza.lorlavan.message.enum_.LoadDataType;

public final class LoadDataTypeSwitchMapDup {
    public static final int[] $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType = new int[LoadDataType.values().length];
    /**
     * Declared final without an initializer, so the static block below must assign it exactly
     * once. It is sized from the enum there and filled the same way as the first table.
     */
    public static final int[] $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType$;

    static {
        $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType[LoadDataType.REFRESH.ordinal()] = 1;
        $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType[LoadDataType.LOADMORE.ordinal()] = 2;
        $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType$ = new int[LoadDataType.values().length];
        $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType$[LoadDataType.REFRESH.ordinal()] = 1;
        $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType$[LoadDataType.LOADMORE.ordinal()] = 2;
    }
}
