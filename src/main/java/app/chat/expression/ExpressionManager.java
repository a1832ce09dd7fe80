/*
 * Holds the emoticon categories in a ConfigBuilder list behind a lazily created, process-wide
 * instance, and tracks one selected category. Adding the category whose position is 0 resets the
 * manager and makes that category the selection. getExpressions returns the selected category's
 * items, which ExpressionUtils searches for matching text.
 */
package app.chat.expression;

import app.cache.ConfigBuilder;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import expression.input.InputClassify;
import expression.input.InputItem;

import java.util.ArrayList;

/**
 * 系统内有关表情相关的业务管理工具类
 * */
public class ExpressionManager extends ConfigBuilder<ExpressionClassify, ExpressionManager>
{
    /**
     * Created on the first getInstance call; the check-then-create in getInstance is not
     * synchronized.
     */
    public static ExpressionManager instance;

    /**
     * 获取全局唯一的ExpressionManager
     * */
    public static ExpressionManager getInstance()
    {
        if(instance == null)
            instance = new ExpressionManager();
        return instance ;
    }

    // 存储被选中的表情图片集Classify
    public InputClassify selectedClassify;

    public void addClassify(ExpressionClassify cf)
    {
        // 如果是第一个被添加到列表里面的，那么有两个操作，首先初始化，
        if (cf.getPosition() == 0)
        {
            // 第一个分类被加入时，若已有选中的分类，先完成一次重置操作
            if (selectedClassify != null)
                this.resetToDefaults();

            // 将第一个Classify作为被选中的表情分类
            selectedClassify = (InputClassify) cf;
        }

        // Runs after any reset, so the new category is added once the reset has finished.
        addItem(cf);
    }

    /**
     * 移除一个表情Classify，即表情图片集合
     * */
    public void removeClassify(ExpressionClassify cf)
    {
        // If the removed classify is the selected one, the selection is cleared.
        getItems().remove(cf);
        // Compares by identity, so only the same object clears the selection.
        if (selectedClassify == cf)
            selectedClassify = null;
    }

    /**
     * 获取被选中的Classify分类中的表情数据集合
     * */
    public ArrayList<InputItem> getExpressions()
    {
        // Returns a new empty list when nothing is selected, so callers can iterate without a null
        // check.
        if (selectedClassify == null)
            return new ArrayList<InputItem>();
        return selectedClassify.getItems();
    }

    /**
     * 获取被选中的表情分类包
     * */
    public InputClassify getSelectedClassify()
    {
        return selectedClassify;
    }

    /**
     * Returns this manager's type from the parent's reset, which keeps chained calls typed as
     * ExpressionManager.
     */
    @Override
    public ExpressionManager resetToDefaults()
    {
        // 清理已选中的classify
        selectedClassify = null;
        // 执行父类必要的清理操作
        return super.resetToDefaults();
    }
}
