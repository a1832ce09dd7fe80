/*
 * Lazily created registry of commands grouped by module id. findCommand scans modules in the order
 * each id was first added, and each module's commands in the order they were added, returning the
 * first name match.
 */
package app.core.command;

import androidx.annotation.NonNull;

import app.core.command.model.Command;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 命令管理器：保存路由表中每个模块的 Cmd，按命令名查找对应的页面
 */
public class CommandManager {

    public static CommandManager instance;

    /**
     * 以模块 id 为键，保存该模块下注册的命令
     */
    public LinkedHashMap<String, ArrayList<Command>> commands = new LinkedHashMap<>();

    public static CommandManager getInstance() {
        if (instance == null)
            instance = new CommandManager();
        return instance;
    }

    /**
     * ModuleLoader 每读到一个 Cmd 就注册一次
     */
    public void addCommand(String moduleId, @NonNull Command command) {
        // A new module id gets a fresh list, while a repeated id appends to its existing list and
        // keeps its original map position. Duplicate commands are kept, not replaced.
        ArrayList<Command> list = commands.get(moduleId);
        if (list == null) {
            list = new ArrayList<>();
            commands.put(moduleId, list);
        }
        list.add(command);
    }

    /**
     * 按名称查找命令，先注册的优先；找不到时返回 null
     */
    public Command findCommand(@NonNull String name) {
        for (ArrayList<Command> list : commands.values())
            for (Command command : list)
                if (name.equals(command.getName()))
                    return command;
        return null;
    }
}
