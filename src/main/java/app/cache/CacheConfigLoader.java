/*
 * Reads cache directory declarations from XML assets with a SAX parser. Each recognised element
 * becomes a CacheEntry whose directory is created through CacheManager and registered in
 * CacheStorage while parsing is still under way. loadCacheConfig reloads from the single asset
 * mage_cache.xml after clearing the stored entries. loadCacheConfigs parses a list of asset names
 * without clearing. CacheManager's base paths must already be set by its init, because directory
 * creation resolves against them.
 */
package app.cache;

import android.content.Context;

import app.cache.entry.CacheEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CacheConfigLoader {

    public synchronized static void loadCacheConfig(Context context)  throws IOException ,ParserConfigurationException, SAXException {
        // Clearing first makes this a full reload, so entries from earlier loads do not linger in
        // the list.
        CacheStorage.getInstance().clearCaches();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // startElement matches localName, which a parser fills only when namespace-aware.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        CacheConfigHandler handler = new CacheConfigHandler();
        InputStream is = context.getAssets().open("mage_cache.xml");
        try {
            parser.parse(is, handler);
        } finally {
            // Closing in finally releases the asset stream even when parsing throws.
            is.close();
        }
    }

    public static void loadCacheConfigs(Context context , ArrayList<String> cacheConfigFileNameList)  throws IOException ,ParserConfigurationException, SAXException {
        // A null or empty list returns without touching storage; entries already loaded stay, so
        // parsing the same names twice registers each entry twice.
        if (cacheConfigFileNameList == null || cacheConfigFileNameList.size() == 0){
            return;
        }

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // startElement matches localName, which a parser fills only when namespace-aware.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        // One handler is shared across all files; its only state is currentEntry, which is
        // replaced at each recognised element.
        CacheConfigHandler handler = new CacheConfigHandler();

        for (int i = 0; i < cacheConfigFileNameList.size(); i++) {
            // Files are parsed in list order; an exception from one file ends the loop, and
            // entries from earlier files stay registered.
            InputStream is = context.getAssets().open(cacheConfigFileNameList.get(i));
            try {
                parser.parse(is, handler);
            } finally {
                is.close();
            }
        }
    }

    public static class CacheConfigHandler extends DefaultHandler {
        public CacheEntry currentEntry;

        @Override
        public void startDocument() throws SAXException {}

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // Only these four element names produce entries; all other elements, including any
            // root element, are ignored.
            if (localName.equals("SDCard")
                    || localName.equals("SDCardCache")
                    || localName.equals("SandBoxFile")
                    || localName.equals("SandBoxCache")) {
                // Missing attributes come back as null; dir must be present because
                // createCacheDirectory splits it.
                String name = attributes.getValue("name");
                String author = attributes.getValue("author");
                String feature = attributes.getValue("feature");
                String desc = attributes.getValue("desc");
                String dir = attributes.getValue("dir");

                currentEntry = createEntryForType(localName);
                currentEntry.setName(name);
                currentEntry.setAuthor(author);
                currentEntry.setFeature(feature);
                currentEntry.setDesc(desc);
                currentEntry.setDir(dir);

                // A failure to create one directory is printed and parsing continues with later
                // elements; that entry is not stored, because addCache runs last in
                // createCacheDirectory.
                try {
                    CacheManager.getInstance().createCacheDirectory(currentEntry);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 1: SDCard, 2: SDCardCache, 3: SandBoxCache, 4: SandBoxFile, -1: unknown
        public CacheEntry createEntryForType(String configElName) {
            // Any other name keeps -1, which CacheManager.pathForType maps to an empty base path.
            int type = -1;
            if (configElName.equals("SDCard")) {
                type = 1;
            } else if (configElName.equals("SDCardCache")) {
                type = 2;
            } else if (configElName.equals("SandBoxFile")) {
                type = 4;
            } else if (configElName.equals("SandBoxCache")) {
                type = 3;
            }

            return new CacheEntry(type);
        }
    }

}
