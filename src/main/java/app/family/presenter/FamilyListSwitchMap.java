/*
 * Static table from LoadDataType ordinals to case numbers, REFRESH to 1 and LOADMORE to 2; any
 * ordinal not set stays 0.
 */
package app.family.presenter;

import com.cyvaza.lorlavan.message.enum_.LoadDataType;

public final class FamilyListSwitchMap {
    public static final int[] $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType = new int[LoadDataType.values().length];

    static {
        $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType[LoadDataType.REFRESH.ordinal()] = 1;
        $SwitchMap$com$cyvaza$lorlavan$message$enum_$LoadDataType[LoadDataType.LOADMORE.ordinal()] = 2;
    }
}
