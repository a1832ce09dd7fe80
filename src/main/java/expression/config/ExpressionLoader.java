/*
 * Decides when the shared ExpressionParser reads the asset expressions/expression_config.xml. load
 * and loadFiltered parse only while the parser's classify list is empty. reload empties that list
 * first, so it always parses again.
 */
package expression.config;

import android.content.Context;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ExpressionLoader {

    public static ExpressionLoader instance;

    public static ExpressionLoader getInstance(){
        if(instance == null){
            instance = new ExpressionLoader();
        }
        return instance;
    }

    /**
     * 刷新表情
     */
    public void reload(Context context) throws IOException, ParserConfigurationException, SAXException {
        ExpressionParser.getInstance().getClassifies().clear();
        ExpressionParser.getInstance().parse(context,"expressions/expression_config.xml");
    }

    /**
     * Because of the emptiness check, calling this after any earlier load, filtered or not, does
     * nothing; reload is the way to re-read.
     */
    public void load(Context context) throws IOException, ParserConfigurationException, SAXException {
        if(ExpressionParser.getInstance().getClassifies().size()==0){
            ExpressionParser.getInstance().parse(context,"expressions/expression_config.xml");
        }
    }

    /**
     * 创建表情配置，支持过滤表情表情配置。
     */
    public void loadFiltered(Context context,String[] filterTypes) throws IOException, ParserConfigurationException, SAXException {
        // filterTypes applies only to this first parse; if the list is already filled, the filter
        // is never used.
        if(ExpressionParser.getInstance().getClassifies().size()==0){
            ExpressionParser.getInstance().parseFiltered(context,"expressions/expression_config.xml",filterTypes);
        }
    }
}
