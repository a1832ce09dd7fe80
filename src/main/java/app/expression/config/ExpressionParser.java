/*
 * Reads the expression config XML from app assets with a SAX parser and builds classify objects
 * from it. Each section element creates a classify that becomes the handler's current one and is
 * appended to the shared classifies list at once. Nested Expression elements add items to it, and
 * the section's end tag hands it to ExpressionManager and closes it. Each parse call appends to
 * the same list, so callers clear it first when reloading.
 */
package app.expression.config;

import android.content.Context;

import app.expression.ExpressionManager;
import app.expression.image.ImageClassify;
import app.expression.image.ImageExpression;
import app.expression.input.InputClassify;
import app.expression.input.InputItem;
import app.util.CommonUtils;

import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.mage.exceptions.MageRuntimeException;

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

/**
 * Description : 解析器
 */
public class ExpressionParser {

    public static ExpressionParser instance;

    /**
     * Created on the first call and shared afterward; ExpressionConfigLoader reaches the list
     * through it.
     */
    public static ExpressionParser getInstance() {
        if (instance == null) {
            instance = new ExpressionParser();
        }
        return instance;
    }

    //
    // 分类列表
    //
    public List<AEExpressionClassify> classifies = new ArrayList<>();

    /**
     * An inner, non-static class, so each section it opens is appended to the enclosing parser's
     * classifies list. One handler serves one parse, and current starts null, so Expression
     * elements before any section are skipped.
     */
    public class ConfigHandler extends DefaultHandler {

        /**
         * 哪些标签的解析触发存储机制
         */
        public String[] tags = new String[0];

        /**
         * 读取到的栏目
         */
        public AEExpressionClassify current;

        public ConfigHandler() {
        }

        /**
         * A null or empty array behaves like the no-argument constructor; otherwise endElement
         * closes a section on any end tag whose local name ends with one of these strings.
         */
        public ConfigHandler(String[] tags) {
            this.tags = tags;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();

        }

        //
        // 开始读取
        //
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            if (localName.equals("InputExpressions")) {

                // The name attribute becomes the classify's icon label and pattern becomes the
                // display text that is later copied onto each item.
                InputClassify classify = new InputClassify(attributes.getValue("name"),
                        attributes.getValue("pattern"));

                // rows and columns go through Integer.parseInt, so a missing or non-numeric value
                // throws NumberFormatException and stops the parse.
                classify.setOrder(Integer.parseInt(attributes.getValue("rows")));
                classify.setSize(Integer.parseInt(attributes.getValue("columns")));
                // The directory must be set before configureDelete and before any Expression item,
                // because both prefix their file names with it; for example, uri "emoji/" and icon
                // "tab.png" give the title "emoji/tab.png".
                classify.setDirectory(attributes.getValue("uri"));
                classify.setTitle(classify.getDirectory() + attributes.getValue("icon"));

                // Either delete (a file under the directory) or deleteResId (a resource id string)
                // may be given, but not both; with neither, deleteItem stays null.
                String delete = attributes.getValue("delete");
                String deleteResId = attributes.getValue("deleteResId");
                if (!CommonUtils.isBlank(delete) && !CommonUtils.isBlank(deleteResId))
                    throw new MageRuntimeException("InputExpression的删除按钮，要么用文件，要么用资源ID，两者不能并存!");

                if (!CommonUtils.isBlank(delete))
                    classify.configureDelete(delete, false);

                if (!CommonUtils.isBlank(deleteResId))
                    classify.configureDelete(deleteResId, true);

                // Attributes.getValue returns null for an absent attribute, so a section without
                // default throws NullPointerException here; only the exact text "1" enables the
                // section.
                classify.setEnabled(attributes.getValue("default").equals("1"));

                // A blank or absent itemSize or itemPadding keeps InputClassify's defaults of -1
                // and 3.
                String itemSize = attributes.getValue("itemSize");
                if (!CommonUtils.isBlank(itemSize))
                    classify.setItemSize(Integer.parseInt(itemSize));

                String itemPadding = attributes.getValue("itemPadding");
                if (!CommonUtils.isBlank(itemPadding))
                    classify.setItemPadding(Integer.parseInt(itemPadding));

                current = classify;

                // The classify joins the list at its start tag, so it is listed even if its end
                // tag never hands it to the manager.
                classifies.add(current);

            } else if (localName.equals("ImageExpressions")) {

                // Image sections read no pattern, delete or sizing attributes, and their name goes
                // straight to the icon label.
                AEExpressionClassify classify = new ImageClassify();

                classify.setIcon(attributes.getValue("name"));
                classify.setOrder(Integer.parseInt(attributes.getValue("rows")));
                classify.setSize(Integer.parseInt(attributes.getValue("columns")));
                classify.setDirectory(attributes.getValue("uri"));
                classify.setTitle(classify.getDirectory() + attributes.getValue("icon"));
                classify.setEnabled(attributes.getValue("default").equals("1"));

                current = classify;

                classifies.add(current);

            } else if (localName.equals("Expression") && current != null) {

                // Outside an open classify the element is skipped. The index decides the cast: 0 is
                // an InputClassify and 2 is an ImageClassify. Any other index adds nothing.
                if (current.getIndex() == 0) {
                    InputClassify classify = (InputClassify) current;
                    InputItem item = new InputItem();

                    item.setMapping(attributes.getValue("mapping"));
                    item.setResourceId(attributes.getValue("resId"));
                    // Items take the classify's directory as a path prefix; InputClassify.addItem
                    // sets their label and display text, not these attributes.
                    item.setFile(classify.getDirectory() + attributes.getValue("file"));

                    classify.addItem(item);
                } else if (current.getIndex() == 2) {
                    ImageClassify classify = (ImageClassify) current;
                    ImageExpression item = new ImageExpression();

                    item.setFile(classify.getDirectory() + attributes.getValue("file"));
                    item.setName(attributes.getValue("name"));

                    classify.addItem(item);
                } else {
                    current.getIndex();
                }
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);

            // With no tags, only these three section names hand over an open classify. With tags,
            // names match by suffix and also hand over only an open classify: "Expressions"
            // matches every section, while a tag that also matches "Expression" would hand over a
            // section after its first item.
            if (tags == null || tags.length == 0) {
                if (current != null && (localName.equals("InputExpressions") ||
                        localName.equals("ImageExpressions") ||
                        localName.equals("GifExpressions"))) {

                    // Nulling current afterward makes later Expression elements outside a section
                    // skip, and a repeated end tag hands over nothing.
                    ExpressionManager.getInstance().addClassify(current);
                    current = null;

                }
            } else {
                // Because current is nulled on the first match, one end tag hands over at most one
                // classify even when several tags match. With tags {"InputExpressions"}, an
                // ImageExpressions end tag matches nothing, so that image classify stays in
                // classifies but never reaches the manager.
                for (String s : tags) {
                    if (current != null && localName.endsWith(s)) {

                        // 表情集合保存到管理器中
                        ExpressionManager.getInstance().addClassify(current);
                        current = null;

                    }
                }
            }

        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);

        }
    }

    /**
     * 执行解析
     *
     * @param context 解析用的上下文
     */
    public void parse(Context context, String name) throws IOException, ParserConfigurationException, SAXException {

        // Each call builds a new factory, parser and handler, so no section state carries over
        // between parses.
        SAXParserFactory factory = SAXParserFactory.newInstance();

        // The handler matches on localName, which a parser fills only when namespace-aware.

        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        ConfigHandler handler = new ConfigHandler();
        // Opens the named file from the app's assets; the finally block closes the stream whether
        // parsing completes or throws, and exceptions still reach the caller.
        InputStream is = context.getAssets().open(name);
        try {
            parser.parse(is, handler);
        } finally {
            is.close();
        }

    }

    /**
     * 执行解析，带有目标标签，当标签到达的时候，代表某一个表情分类解析到了，立即存储到管理器中
     *
     * @param context 解析用的上下文
     * @param name    文件名
     * @param tags    有哪些标签
     */
    public void parseWithTags(Context context, String name, String[] tags) throws IOException, ParserConfigurationException, SAXException {

        SAXParserFactory factory = SAXParserFactory.newInstance();

        // The handler matches on localName, which a parser fills only when namespace-aware.

        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        ConfigHandler handler = new ConfigHandler(tags);
        InputStream is = context.getAssets().open(name);
        try {
            parser.parse(is, handler);
        } finally {
            is.close();
        }

    }


    /**
     * Returns the live list, not a copy, so a caller's clear and size calls act on the parser's
     * own state.
     */
    public List<AEExpressionClassify> getClassifies() {
        return classifies;
    }
}
