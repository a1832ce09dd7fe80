/*
 * Holds the list of registered ModuleInfo objects in memory and searches it linearly. Insertion
 * order and duplicates are kept, so findByName and findById return the first module that matches.
 */
package app.module;

import androidx.annotation.NonNull;

import app.module.model.ModuleInfo;

import java.util.ArrayList;

/**
 * ModuleStorage是路由表在内存中的存储
 */
public class ModuleStorage {

    public static ModuleStorage instance;

    public static ModuleStorage getInstance() {
        if (instance == null)
            instance = new ModuleStorage();
        return instance;
    }

    // 模块信息路由表
    public ArrayList<ModuleInfo> modules;

    public int getModuleCount() {
        // Rebuilds the list if the public field has been set to null, so the count reads 0 instead
        // of throwing.
        if (modules == null)
            modules = new ArrayList<>();
        return modules.size();
    }

    public void add(@NonNull ModuleInfo info) {
        modules.add(info);
    }

    public ModuleInfo findByName(@NonNull String name) {
        for (int i = 0; i < modules.size(); i++) {
            // The comparison runs as name.equals(stored). A module with a null name simply never
            // matches, but passing a null name throws.
            if (name.equals(modules.get(i).getName()))
                return modules.get(i);
        }
        return null;
    }

    public ModuleInfo findById(@NonNull String id) {
        for (int i = 0; i < modules.size(); i++) {
            if (id.equals(modules.get(i).getId()))
                return modules.get(i);
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("--------ModuleStorage---------\n");
        for (ModuleInfo info : modules) {
            builder.append(info.toString() + "\n");
        }
        return builder.toString();
    }

    public ModuleStorage() {
        // 初始化模块路由表
        modules = new ArrayList<>();
    }
}
