/*
 * Holds parsed expression classifies in one shared manager and tracks the latest input classify
 * (index 0) as current, so callers can read its items. The parser's end-of-section handling calls
 * addClassify; a new index-0 classify first triggers resetToDefaults, which clears current before
 * the base reset runs.
 */
package app.expression;

import app.cache.ConfigBuilder;
import app.expression.input.InputClassify;
import app.expression.input.InputItem;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import java.util.ArrayList;

public class ExpressionManager extends ConfigBuilder<AEExpressionClassify, ExpressionManager> {

    public static ExpressionManager instance;

    /**
     * Lazily creates one shared manager on the first call and returns that same object afterward.
     */
    public static ExpressionManager getInstance() {
        if (instance == null) instance = new ExpressionManager();
        return instance;
    }

    public InputClassify current;

    /**
     * Every classify goes into the base list through addItem, but only an index-0 one becomes
     * current. When one is already current, resetToDefaults runs before the new classify is
     * assigned, because that reset nulls current; a second input section therefore triggers a
     * reset and then takes over as current.
     */
    public void addClassify(AEExpressionClassify classify) {
        if (classify.getIndex() == 0) {
            if (current != null)
                resetToDefaults();
            current = (InputClassify) classify;
        }
        addItem(classify);
    }

    public void removeClassify(AEExpressionClassify classify) {
        getItems().remove(classify);
    }

    /**
     * Returns the current classify's own list, or a fresh empty list when no input classify has
     * arrived yet.
     */
    public ArrayList<InputItem> getInputItems() {
        if (current != null)
            return current.getItems();
        return new ArrayList<>();
    }

    public InputClassify getCurrent() {
        return current;
    }

    @Override
    public ExpressionManager resetToDefaults() {
        current = null;
        return super.resetToDefaults();
    }
}
