/*
 * Shows framework wheel pickers and hands the choice back through callbacks. The three-wheel
 * dialog passes its four results straight to a ParamCallback. The two-wheel dialog maps the given
 * texts to codes in DataRepository, falling back to default codes. It fills the left wheel with
 * every top-level text and the right wheel with the items under the chosen left code, and
 * refreshes the right list whenever the left wheel moves. On confirm it turns the chosen pair into
 * four values for a ParamListener.
 */
package app.util2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.config3.DisplayConstants;
import app.data.area.DataRepository;
import app.net.listener.ParamCallback;
import app.net.listener.ParamListener;
import app.util.CommonUtils;

import com.cyvaza.havefun.framework.dialog.HWThreeWheelDialog;
import com.cyvaza.havefun.framework.dialog.HWTwoWheelDialog;

/**
 * 轮盘选择弹窗工具类
 */
public class WheelDialogs {
    public static final String TAG = "h";

    public static void showThreeWheelDialog(Activity activity, String wheelTitle, final ParamCallback callback) {
        final HWThreeWheelDialog threeWheelDialog = new HWThreeWheelDialog(activity, wheelTitle);
        // 点击完成时回调各轮的结果
        threeWheelDialog.setOnDateSelectListener(new HWThreeWheelDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(String firstWheelResult, String secondWheelResult, String thirdWheelResult, String fourthWheelResult) {
                if (null != callback) {
                    // The callback is optional; the dialog is dismissed after confirm either way.
                    callback.onResult(firstWheelResult, secondWheelResult, thirdWheelResult, fourthWheelResult);
                }
                threeWheelDialog.dismiss();
            }
        });
        // 取消监听
        threeWheelDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeWheelDialog.dismiss();
            }
        });
        threeWheelDialog.show();
    }

    /**
     * 双轮盘
     */
    public static void showTwoWheelDialog(Activity activity, String wheelTitle, final String rightText, final String leftText, final ParamListener listener, final boolean hiddenLeftLockInterface) {

        String rightType = "";
        // Texts are turned into codes: the left text against the getMaxItems list and the right
        // text against the getOverflowItems list. Empty text keeps an empty code.
        String leftType = TextUtils.isEmpty(leftText) ? "" : DataRepository.getInstance().getCode(DisplayConstants.DisplayConstantsAccessor.getMaxItems(), leftText);
        if (!TextUtils.isEmpty(rightText)) {
            rightType = DataRepository.getInstance().getCode(DisplayConstants.DisplayConstantsAccessor.getOverflowItems(), rightText);
        }

        // 传值为空或为0时，使用默认值
        if (CommonUtils.isBlank(leftType) || "0".equals(leftType) || CommonUtils.isBlank(rightType) || "0".equals(rightType)) {
            leftType = "11";
            rightType = "1101";
        }
        final String[] leftItems = DataRepository.getInstance().getTexts(DisplayConstants.DisplayConstantsAccessor.getMaxItems());
        // The right wheel holds only the entries filed under the left code.
        final String[] rightItems = DataRepository.getInstance().getTextsByKey(DisplayConstants.DisplayConstantsAccessor.getOverflowItems(), leftType);
        // 从已缓存列表当中获取之前选择的值的索引
        String leftValue = DataRepository.getInstance().getText(DisplayConstants.DisplayConstantsAccessor.getMaxItems(), leftType);
        String rightValue = DataRepository.getInstance().getText(DisplayConstants.DisplayConstantsAccessor.getOverflowItems(), rightType);
        // Codes are turned back into texts and located in the lists. A text that is not found
        // gives index 0, the first item.
        int leftindex = indexOfValue(leftItems, leftValue);
        int rightIndex = indexOfValue(rightItems, rightValue);
        Log.d(TAG, "leftindex=" + leftindex + "  rightIndex=" + rightIndex);

        final HWTwoWheelDialog writeValueDialog = new HWTwoWheelDialog(activity);
        writeValueDialog.setFormatText(true);
        writeValueDialog.setTitle(wheelTitle);
        writeValueDialog.setConfirmListener(new HWTwoWheelDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String leftWheelResult, String rightWheelResult) {
                // 确认监听
                Log.d(getTag(), "leftWheelResult->" + leftWheelResult + "  rightWheelResult->" + rightWheelResult);
                if (null != listener) {
                    String unlimitedResult = "不限";
                    String cityResult = null;
                    String countryResult = "中国";
                    // Maps the pair to (country, left, city, unlimited). A left value of 不限 gives
                    // (null, null, null, 不限), and a right value of 不限 gives (中国, left, null,
                    // null). Otherwise the result is (中国, left, right, null).
                    if (leftWheelResult.equals("不限")) {
                        leftWheelResult = null;
                        countryResult = null;
                    } else if (rightWheelResult.equals("不限")) {
                        unlimitedResult = null;
                    } else {
                        unlimitedResult = null;
                        cityResult = rightWheelResult;
                    }

                    listener.onResult(countryResult, leftWheelResult, cityResult, unlimitedResult);
                }
                // Dismisses after notifying, or directly when no listener is set.
                writeValueDialog.dismiss();
            }
        });
        // 取消监听
        writeValueDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeValueDialog.dismiss();
            }
        });
        writeValueDialog.showLeftWheel(leftItems, leftindex);
        // Called with the current left text whenever the right list must be rebuilt.
        writeValueDialog.showRightWheel(rightItems, rightIndex, new HWTwoWheelDialog.ItemProvider() {
            @Override
            public Object[] getItems(String currentLeftValue) {
                // indexOfValue stays below leftItems.length, so the modulo keeps the index
                // unchanged. An unknown text maps to the first left item, whose code then picks
                // the right list.
                int currentIndex = indexOfValue(leftItems, currentLeftValue);
                currentLeftValue = leftItems[currentIndex % leftItems.length];
                String tag = DataRepository.getInstance().getCode(DisplayConstants.DisplayConstantsAccessor.getMaxItems(), currentLeftValue);
                return DataRepository.getInstance().getTextsByKey(DisplayConstants.DisplayConstantsAccessor.getOverflowItems(), tag);
            }
        });
        writeValueDialog.show();
    }

    /**
     * 判断值在数组中的索引
     */
    public static int indexOfValue(String[] items, String value) {
        // Blank values and values not in the array both give 0, so callers cannot tell a miss from
        // a match on the first item.
        if (CommonUtils.isBlank(value)) {
            return 0;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    public static String getTag() {
        return TAG;
    }
}
