/*
 * Holds the process-wide Application and a debug flag in a lazily created singleton, and passes
 * the application on to module loading and HTTP setup. setApplication must run before init and
 * registerConfig, since both hand the stored application to other code.
 */
package app.framework;

import android.app.Application;

import app.module.ModuleManager;
import net.jalvovia.HttpManager;
import config.RequestConfig;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FrameworkConfig {

    public static FrameworkConfig instance;
    public Application application;

    /**
     * Starts true, so debug mode stays on until setDebug(false) is called.
     */
    public boolean isDebug = true;

    public static FrameworkConfig getInstance() {
        if (instance == null) {
            instance = new FrameworkConfig();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Parser and IO exceptions from module loading propagate to the caller.
     */
    public void init() throws ParserConfigurationException, SAXException, IOException {
        ModuleManager.getInstance().loadModules(application);
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void registerConfig(RequestConfig config) {
        HttpManager.getInstance().init(application, config);
    }

    public Application getApplication() {
        return application;
    }
}
