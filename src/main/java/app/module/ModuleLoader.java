/*
 * Reads route-table XML assets with a SAX parser and loads their contents into the in-memory
 * registries. When a Module element closes, it becomes a ModuleInfo registered through
 * ModuleManager. When a Page or SubPage element closes, it becomes a Page added to PageManager.
 * Cmd, Compat, EventValue and ParamAlias children attach to whichever element is open, which the
 * handler tracks in its current* fields. loadAll parses one fixed asset, while loadFiles sends
 * every listed asset through a single parser and a single handler instance.
 */
package app.module;

import android.content.Context;

import app.core.command.CommandManager;
import app.core.command.model.Command;
import app.module.model.ModuleInfo;
import app.page.PageManager;
import app.util.CommonUtils;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.jump.beans.EventValue;
import syvelio.mage.pages.beans.Page;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 负责解析路由表的类，对查到的路由文件xml进行结构解析，然后把路由表信息记录到内存中
 */
public class ModuleLoader {

    /**
     * 加载mage_modules.xml路由表
     */
    public static void loadAll(Context context) throws IOException, ParserConfigurationException, SAXException {

        // 获取SAXParserFactory实例
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // 处理器按 localName 匹配标签，解析器须识别命名空间才会填入 localName
        factory.setNamespaceAware(true);
        // 获取SAXParser实例
        SAXParser parser = factory.newSAXParser();
        // 创建ModuleXmlHandler对象
        ModuleXmlHandler handler = new ModuleXmlHandler();

        // 从Assets文件夹下读取XML文件文件，获取输入流
        InputStream is = context.getAssets().open("mage_modules.xml");
        //解析输入流
        try {
            // Modules and pages are registered as their end tags arrive, so if the parse fails
            // partway, anything registered before the failure stays registered. The finally block
            // still closes the stream.
            parser.parse(is, handler);
        } finally {
            is.close();
        }
    }

    /**
     * 加载多个路由表
     */
    public static void loadFiles(Context context, ArrayList<String> fileNames) throws IOException, ParserConfigurationException, SAXException {

        // A null or empty list returns before a parser is created, so nothing is read or
        // registered.
        if (fileNames == null || fileNames.size() == 0)
            return;

        // 获取SAXParserFactory实例
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // 处理器按 localName 匹配标签，解析器须识别命名空间才会填入 localName
        factory.setNamespaceAware(true);
        // 获取SAXParser实例
        SAXParser parser = factory.newSAXParser();
        // 创建ModuleXmlHandler对象
        ModuleXmlHandler handler = new ModuleXmlHandler();

        // Files are parsed in list order. An IOException or SAXException on one file leaves the
        // loop, so the files after it are not read.
        for (int i = 0; i < fileNames.size(); i++) {
            // 从Assets文件夹下读取XML文件文件，获取输入流
            InputStream is = context.getAssets().open(fileNames.get(i));
            //解析输入流
            try {
                // The handler is shared across files. Its currentModule is reset to null only when
                // a Module element closes.
                parser.parse(is, handler);
            } finally {
                is.close();
            }
        }
    }

    /**
     * SAX callback that builds ModuleInfo, Page and Command objects. It expects the nesting Module
     * > Page > SubPage, with Cmd, Compat, EventValue and ParamAlias inside them. currentElement
     * holds the innermost open Module, Page or SubPage, so each child element knows where it
     * belongs.
     */
    public static class ModuleXmlHandler extends DefaultHandler {

        // 当前读到的数据
        public String currentElement = "";
        /**
         * The module being built. Pages prefix their class names with its package and use its id
         * as their cache key, so an enclosing Module must have started before any Page or SubPage
         * is read.
         */
        public ModuleInfo currentModule;
        /**
         * The page being built. It is the default parent of a SubPage that has no parent
         * attribute, and the only target for EventValue and ParamAlias.
         */
        public Page currentPage;
        /**
         * The sub-page being built. While it is the innermost element, Cmd and Compat attach to it
         * instead of to currentPage.
         */
        public Page currentSubPage;

        /**
         * characters, endDocument and startDocument only defer to DefaultHandler, so text between
         * tags is ignored.
         */
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {

            super.endElement(uri, localName, qName);

            // Objects are registered on the close tag, after every child element has filled them
            // in. For example, a Module's startPage is known only once its isMain page has been
            // read.
            if (localName.equals("Module")) {
                ModuleManager.getInstance().registerModule(currentModule);
                currentModule = null;
                currentElement = "";
            } else if (localName.equals("Page")) {
                PageManager.getInstance().addPage(currentPage);
                currentPage = null;
                // Closing a Page returns currentElement to Module. A Cmd that follows the page
                // inside the same module is then registered with no page bound.
                currentElement = "Module";
            } else if (localName.equals("SubPage")) {
                PageManager.getInstance().addPage(currentSubPage);
                currentSubPage = null;
                // Closing a SubPage returns to Page, so later siblings attach to currentPage
                // again.
                currentElement = "Page";
            }
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

            super.startElement(uri, localName, qName, attributes);

            if (localName.equals("Module")) {

                // 构造ModuleInfo
                currentModule = new ModuleInfo();
                // 填充ModuleInfo
                currentModule.setAuthor(attributes.getValue("author"));
                // The module id is also each page's cache key and the key under which its Cmd
                // commands are registered.
                currentModule.setId(attributes.getValue("id"));
                currentModule.setName(attributes.getValue("name"));
                currentModule.setDesc(attributes.getValue("desc"));
                // The package is prepended verbatim to each class attribute. For example, package
                // "app.ui." plus class "MainPage" gives "app.ui.MainPage". No dot is inserted, and
                // a blank package yields the class alone.
                currentModule.setPackageName(attributes.getValue("package"));
                // 赋予当前标签
                currentElement = "Module";
            } else if (localName.equals("Page")) {
                // 构造Page
                currentPage = new Page();
                // 填充信息
                currentPage.setPageId(attributes.getValue("id"));
                currentPage.setAuthor(attributes.getValue("author"));
                currentPage.setName(attributes.getValue("name"));
                currentPage.setMainPageFromString(attributes.getValue("isMain"));
                currentPage.setClassName(currentModule.getPackageName() + attributes.getValue("class"));
                currentPage.setPageDesc(attributes.getValue("desc"));
                currentPage.setRequiredParams(attributes.getValue("require"));
                currentPage.setCacheKey(currentModule.getId());

                // Only one main page is allowed per module. The first one stores its full class
                // name as the module's startPage, and a second one throws MageRuntimeException.
                // SubPage never sets isMain, so it is never checked.
                if (currentPage.isMainPage()) {
                    // 如果是首页，需要检测该Module是否已经存在首页了
                    if (!CommonUtils.isBlank(currentModule.getStartPage())) {
                        throw new MageRuntimeException("在package为" + currentModule.getPackageName() + "的Module下发现多个isMain=true的界面!!");
                    } else {
                        currentModule.setStartPage(currentPage.getClassName());
                    }
                }
                // 赋予当前标签
                currentElement = "Page";

            } else if (localName.equals("SubPage")) {
                // 构造SubPage
                currentSubPage = new Page();
                // 填充信息
                currentSubPage.setPageId(attributes.getValue("id"));
                currentSubPage.setAuthor(attributes.getValue("author"));
                currentSubPage.setName(attributes.getValue("name"));
                currentSubPage.setClassName(currentModule.getPackageName() + attributes.getValue("class"));
                currentSubPage.setPageDesc(attributes.getValue("desc"));
                // An explicit parent attribute wins. If it is blank, the enclosing Page's id is
                // used. For example, a SubPage inside Page id "home" with no parent gets parent
                // "home".
                String parentId = attributes.getValue("parent");
                if (!CommonUtils.isBlank(parentId)) {
                    currentSubPage.setParentPageId(parentId);
                } else {
                    currentSubPage.setParentPageId(currentPage.getPageId());
                }
                currentSubPage.setCacheKey(currentModule.getId());
                currentSubPage.setRequiredParams(attributes.getValue("require"));
                // 赋予当前标签
                currentElement = "SubPage";

            } else if (localName.equals("Cmd")) {
                // The name attribute is required. The error message quotes currentElement to show
                // which level held the bad Cmd.
                String commandName = attributes.getValue("name");
                if (CommonUtils.isBlank(commandName))
                    throw new MageRuntimeException("<" + currentElement + "/>中的<Cmd/>未发现\"name\"属性!!");

                // 新建Command
                Command command = new Command();
                // 填充Command名称
                command.setName(commandName);
                // 绑定Command到当前界面
                if (currentElement.equals("Page")) {
                    // The command binds to the innermost open page. Either way, it is registered
                    // under the module id.
                    command.setPage(currentPage);
                } else if (currentElement.equals("SubPage")) {
                    command.setPage(currentSubPage);
                }
                // 将Command注册到内存
                CommandManager.getInstance().addCommand(currentModule.getId(), command);

            } else if (localName.equals("Compat")) {
                String compatValue = attributes.getValue("compatId");
                if (CommonUtils.isBlank(compatValue))
                    throw new MageRuntimeException("<" + currentElement + "/>中的<Compat/>未发现\"compatId\"属性!!");
                // 解析出覆盖的参数列表
                String[] arr = compatValue.split(",");
                // For example, "a,b" gives two params. ",," splits into an empty array, so neither
                // page is changed. A Compat directly under a Module is ignored.
                if (currentElement.equals("Page") && arr.length > 0) {
                    currentPage.setParams(arr);
                }
                if (currentElement.equals("SubPage") && arr.length > 0) {
                    currentSubPage.setParams(arr);
                }
            } else if (localName.equals("EventValue")) {
                String clazzId = attributes.getValue("id");
                String key = attributes.getValue("key");
                String value = attributes.getValue("value");

                // A blank id, key or value aborts the parse.
                if (CommonUtils.isBlank(clazzId) ||
                        CommonUtils.isBlank(key) ||
                        CommonUtils.isBlank(value)) {
                    throw new MageRuntimeException("<EventValue/>中的必须包含id、key、value属性!");
                }

                // The value is recorded only when a Page is innermost. Inside a SubPage, or
                // directly under a Module, it is validated and then dropped.
                if (currentElement.equals("Page")) {
                    currentPage.addEventValue(clazzId, new EventValue(key, value));
                }
            }
            else if (localName.equals("ParamAlias")) {
                String paramName = attributes.getValue("param");
                String paramAlias = attributes.getValue("alias");
                if (CommonUtils.isBlank(paramName) ||
                        CommonUtils.isBlank(paramAlias)) {
                    throw new MageRuntimeException("<ParamAlias/>中的必须包含param、alias属性!");
                }
                // As with EventValue, the param-to-alias pair is stored only on a top-level Page.
                if (currentElement.equals("Page")) {
                    currentPage.addStringValue(paramName, paramAlias);
                }
            }
        }
    }
}
