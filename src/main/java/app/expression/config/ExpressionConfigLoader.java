/*
 * Loads the fixed asset expressions/ae_expression_config.xml through the shared ExpressionParser,
 * either every time or only when its classify list is empty. The parser's handler also hands each
 * finished section to ExpressionManager, so one call fills both the parser list and the manager.
 */
package app.expression.config;

import android.content.Context;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Description : 读取配置文件
 */

public class ExpressionConfigLoader {

    public static ExpressionConfigLoader instance;

    public static ExpressionConfigLoader getInstance() {
        if (instance == null) {
            instance = new ExpressionConfigLoader();
        }
        return instance;
    }

    /**
     * 重新读取配置表
     */
    public void reload(Context context) throws IOException, ParserConfigurationException, SAXException {
        // Clearing first keeps a reload from appending a second copy of every classify to the
        // parser list; the manager is not cleared here.
        ExpressionParser.getInstance().getClassifies().clear();
        ExpressionParser.getInstance().parse(context, "expressions/ae_expression_config.xml");
    }

    /**
     * 保证表情分类列表里面有值
     */
    public void ensureLoaded(Context context) throws IOException, ParserConfigurationException, SAXException {
        // An empty list is the only trigger, so a parse that throws after adding a section leaves
        // the list non-empty and later calls skip parsing.
        if (ExpressionParser.getInstance().getClassifies().size() == 0) {
            ExpressionParser.getInstance().parse(context, "expressions/ae_expression_config.xml");
        }
    }

    /**
     * 保证表情分类列表里面有值
     */
    public void ensureLoadedWithTags(Context context, String[] tags) throws IOException, ParserConfigurationException, SAXException {
        // Same check, but the handler closes sections by the given tag suffixes instead of the
        // fixed section names.
        if (ExpressionParser.getInstance().getClassifies().size() == 0) {
            ExpressionParser.getInstance().parseWithTags(context, "expressions/ae_expression_config.xml", tags);
        }
    }

}
