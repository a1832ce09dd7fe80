/*
 * Plain holder for one module's attributes read from route XML. Only getPackageName normalizes its
 * value: it returns "" for a blank package, so callers can prefix class names with it safely.
 * toString prints the raw fields, which may be null.
 */
package app.module.model;

import app.util.CommonUtils;

/**
 * ModuleInfo是模块的信息
 */
public class ModuleInfo {

    public String id;
    public String name;
    public String desc;
    public String packageName;
    public String startPage;
    public String author;

    public String getAuthor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        // For example, a null or blank package gives "", so ModuleLoader builds class names from
        // the class attribute alone instead of "null" + class.
        if(CommonUtils.isBlank(packageName))
            return "";
        return packageName;
    }

    public String getStartPage() {
        return startPage;
    }

    public ModuleInfo()
    {

    }

    public ModuleInfo(String id)
    {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "===================\n" +
                "|--author-->" + author + "\n" +
                "|--id-->" + id+ "\n" +
                "|--name-->" + name + "\n" +
                "|--packageName-->" + packageName + "\n" +
                "|--startPage-->" + startPage + "\n" +
                "|--desc-->" + desc;
    }
}
