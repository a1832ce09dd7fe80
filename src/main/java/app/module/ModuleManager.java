/*
 * Entry point to the route table. registerModule stores modules parsed by ModuleLoader in
 * ModuleStorage. Lookups by name or id first load, on demand, every asset whose name ends in
 * modules.xml, but only if storage is still empty.
 */
package app.module;

import android.content.Context;

import androidx.annotation.NonNull;

import app.framework.FrameworkConfig;
import app.log.MageLog;
import app.module.model.ModuleInfo;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * ModuleManager是路由表管理工具
 */
public class ModuleManager {

    public static ModuleManager instance;

    public static ModuleManager getInstance() {
        if (instance == null)
            instance = new ModuleManager();
        return instance;
    }

    public void registerModule(@NonNull ModuleInfo info) {
        ModuleStorage.getInstance().add(info);
    }

    public ModuleInfo findModuleByName(@NonNull String name) {
        // ensureLoaded runs before each lookup. If loading registers nothing, every later lookup
        // tries to load again.
        ensureLoaded();
        return ModuleStorage.getInstance().findByName(name);
    }

    public ModuleInfo findModuleById(@NonNull String id) {
        ensureLoaded();
        return ModuleStorage.getInstance().findById(id);
    }

    @Override
    public String toString() {
        return ModuleStorage.getInstance().toString();
    }

    /**
     * 将assets文件夹中的*modules.xml文件读入内存
     */
    public void loadModules(Context context) throws IOException, ParserConfigurationException, SAXException {
        // 获取assets文件夹下的全部文件
        String[] fileNames = context.getAssets().list("");
        // list("") lists the root of the assets folder. A null or empty result loads nothing.
        if (fileNames == null || fileNames.length <= 0) {
            return;
        } else {
            // 获取全部的*modules.xml文件
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < fileNames.length; i++) {
                // Matching is by suffix, so "mage_modules.xml" and any other "*modules.xml" are
                // both loaded, in the order list() returns them.
                if (fileNames[i].endsWith("modules.xml")) {
                    names.add(fileNames[i]);
                    MageLog.info("发现路由配置文件:" + fileNames[i]);
                }
            }
            // 解析全部的路由表文件
            ModuleLoader.loadFiles(context, names);
        }
    }

    private void ensureLoaded() {
        // 如果当前的路由表没有加载，就及时加载路由表
        if (ModuleStorage.getInstance().getModuleCount() == 0) {
            try {
                loadModules(FrameworkConfig.getInstance().getApplication());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打印当前路由管理器中的信息
     */
    public void dump() {
        MageLog.info(ModuleStorage.getInstance().toString());
    }
}
