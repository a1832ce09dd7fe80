/*
 * Reads an expression config XML from app assets with SAX and turns it into classify objects. On
 * each InputExpressions or ImageExpressions start tag, ConfigHandler creates an InputClassify or
 * ImageClassify, appends it to the shared classifies list and keeps it as current, so that
 * following Expression tags attach items to it. On the matching end tag the current classify goes
 * to ExpressionManager and is cleared; a filter can limit this to tag names ending with one of the
 * filter names. The singleton's list lives across parses, and each parse appends to it.
 */
package expression.config;

import android.content.Context;

import app.util.CommonUtils;

import app.chat.expression.ExpressionManager;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import expression.image.ImageClassify;
import app.expression.image.ImageExpression;
import expression.input.InputClassify;
import expression.input.InputItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExpressionParser {

    /**
     * The single shared instance whose classifies list ExpressionLoader checks and clears.
     */
    public static ExpressionParser instance;

    public static ExpressionParser getInstance() {
        if (instance == null) {
            instance = new ExpressionParser();
        }
        return instance;
    }

    // ----------- 表情列表 ----------
    public List<ExpressionClassify> classifies = new ArrayList<>();

    /**
     * 解析表情xml
     */
    public void parse(Context context, String xmlPath) throws IOException, ParserConfigurationException, SAXException {
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        // The handler matches on localName, which a parser fills only when namespace-aware.
        saxParserFactory.setNamespaceAware(true);
        SAXParser saxParser = saxParserFactory.newSAXParser();

        ConfigHandler defaultHandler = new ConfigHandler();
        // xmlPath is relative to the assets folder. The stream is closed in finally even when
        // parsing throws, and the exception still propagates to the caller.
        InputStream inputStream = context.getAssets().open(xmlPath);
        try {
            saxParser.parse(inputStream, defaultHandler);
        } finally {
            inputStream.close();
        }
    }

    /**
     * 创建表情配置，支持过滤表情类型。
     */
    public void parseFiltered(Context context, String xmlPath, String[] filterTypes) throws IOException, ParserConfigurationException, SAXException {
        // Differs from parse only by giving the handler filter names. The filter decides which
        // classifies reach ExpressionManager, while every classify still lands in classifies.
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        // The handler matches on localName, which a parser fills only when namespace-aware.
        saxParserFactory.setNamespaceAware(true);
        SAXParser saxParser = saxParserFactory.newSAXParser();
        ConfigHandler configHandler = new ConfigHandler(filterTypes);
        InputStream inputStream = context.getAssets().open(xmlPath);
        try {
            saxParser.parse(inputStream, configHandler);
        } finally {
            inputStream.close();
        }
    }

    /**
     * Returns the live list, so ExpressionLoader's clear and size checks act on the parser's own
     * state.
     */
    public List<ExpressionClassify> getClassifies() {
        return classifies;
    }

    /**
     * An inner class, so each start tag appends to the enclosing parser's classifies list.
     */
    public class ConfigHandler extends DefaultHandler {

        /**
         * The classify whose element is open; it is set on a classify start tag and reset to null
         * once handed to ExpressionManager.
         */
        public ExpressionClassify current = null;
        /**
         * The empty default, like null, means endElement applies no filtering.
         */
        public String[] filterNames = new String[]{};

        public ConfigHandler() {
        }

        public ConfigHandler(String[] filterNames) {
            this.filterNames = filterNames;
        }

        /**
         * The start, end and characters overrides only delegate to DefaultHandler, so element text
         * content is ignored.
         */
        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // rows, columns and default are read without null checks. A missing rows or columns
            // makes Integer.parseInt throw NumberFormatException, and a missing default throws
            // NullPointerException; either aborts the parse.
            if (localName.equals("InputExpressions")) {
                // The folder path is joined to icon and file names with no separator, so uri must
                // end in one: uri "expressions/emoji/" and icon "a.png" give
                // "expressions/emoji/a.png". The delete icon is set after the folder path because
                // setDeleteIcon reads it.
                InputClassify classify = new InputClassify(
                        // 分类的名字
                        attributes.getValue("name"),
                        // 当前输入框触发正则
                        attributes.getValue("pattern")
                );

                // 行数
                classify.setSpanCount(Integer.parseInt(attributes.getValue("rows")));

                // 列数
                classify.setStartPosition(Integer.parseInt(attributes.getValue("columns")));

                // 存放图片的路径
                classify.setFolderPath(attributes.getValue("uri"));

                // 分类的图标 Uri
                classify.setIconUrl(classify.getFolderPath() + attributes.getValue("icon"));

                // 输入框表情的删除按钮
                classify.setDeleteIcon(attributes.getValue("delete"));

                // 是否默认选中
                classify.setSelected(attributes.getValue("default").equals("1"));

                // 输入框表情的尺寸
                String itemSize = attributes.getValue("itemSize");
                // A blank or missing itemSize keeps InputClassify's default; a non-numeric value
                // throws NumberFormatException.
                if (!CommonUtils.isBlank(itemSize)) {
                    classify.setItemSize(Integer.parseInt(itemSize));
                }

                // 输入框表情的间距
                String itemPadding = attributes.getValue("itemPadding");
                if (!CommonUtils.isBlank(itemPadding)) {
                    classify.setItemPadding(Integer.parseInt(itemPadding));
                }

                // The classify is added at start time, so the list gets every classify even when a
                // filter later keeps it from ExpressionManager.
                current = classify;
                getClassifies().add(current);
            }
            else if (localName.equals("ImageExpressions")) {

                // This needs the same rows, columns and default attributes as above; image
                // classifies take no pattern, delete icon, size or padding.
                ImageClassify classify = new ImageClassify();

                // 分类的名字
                classify.setClassifyName(attributes.getValue("name"));

                // 行数
                classify.setSpanCount(Integer.parseInt(attributes.getValue("rows")));

                // 列数
                classify.setStartPosition(Integer.parseInt(attributes.getValue("columns")));

                // 存放图片的路径
                classify.setFolderPath(attributes.getValue("uri"));

                // 分类的图标 Uri
                classify.setIconUrl(classify.getFolderPath() + attributes.getValue("icon"));

                // 是否默认选中
                classify.setSelected(attributes.getValue("default").equals("1"));

                current = classify;
                getClassifies().add(current);
            }
            else if (localName.equals("Expression") && current != null) {

                // Expression elements must sit inside a classify element; outside one, current is
                // null and the element is skipped. The position set by each classify constructor picks the
                // branch and must match the cast.
                if (current.getPosition() == 0) {

                    // The file attribute is prefixed with the folder path, and addItem then stamps
                    // the classify name as uri and the classify's pattern onto the item.
                    InputClassify inputClassify = (InputClassify) current;
                    InputItem inputItem = new InputItem();
                    // 当前表情的映射
                    inputItem.setMapping(attributes.getValue("mapping"));
                    // 当前表情图片的名字
                    inputItem.setFile(inputClassify.getFolderPath() + attributes.getValue("file"));
                    // 将表情添加到当前分类
                    inputClassify.addItem(inputItem);

                }
                else if (current.getPosition() == 2) {
                    ImageClassify imageClassify = (ImageClassify) current;
                    ImageExpression imageItem = new ImageExpression();
                    // The uri is the folder path plus file: "expressions/pics/" and "b.gif" give
                    // "expressions/pics/b.gif".
                    imageItem.setUri(imageClassify.getFolderPath() + attributes.getValue("file"));
                    imageItem.setName(attributes.getValue("name"));
                    imageClassify.addItem(imageItem);
                }
                else if (current.getPosition() == 1) {

                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);

            // 如果用户传了filterTypes参数
            if (filterNames != null && filterNames.length != 0) {

                // Nulling current after the first match means later filters in the loop see null,
                // so one end tag hands a classify over at most once.
                for (String filterName : filterNames) {

                    // Suffix match on an open classify. A filter of "ImageExpressions" passes only
                    // image classifies, while "Expressions" passes every classify element but never
                    // "Expression".
                    if (current != null && localName.endsWith(filterName)) {
                        ExpressionManager.getInstance().addClassify(current);
                        current = null;
                    }
                }
            }
            // 用户不传filterTypes参数，则默认读所有
            else {
                // GifExpressions has no start branch here, so its end passes on whatever non-null
                // current holds at that point.
                if (current != null && (localName.equals("InputExpressions") || localName.equals("ImageExpressions") || localName.equals("GifExpressions"))) {
                    ExpressionManager.getInstance().addClassify(current);
                    current = null;
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }
    }
}
