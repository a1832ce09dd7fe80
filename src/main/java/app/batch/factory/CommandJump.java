/*
 * Turns a command identifier into a jump. CommandManager finds the command, and the command's page
 * must be non-null. That page's id then goes to BatchFactory.create. If either lookup fails, a
 * MageRuntimeException is thrown, so callers never get null back.
 */
package app.batch.factory;

import androidx.annotation.NonNull;

import app.core.command.CommandManager;
import app.core.command.model.Command;
import app.log.MageLog;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.pages.beans.Page;

/**
 * 根据命令进行跳转
 */
public class CommandJump
{
    /**
     * 根据命令找到对应的页面并生成跳转
     *
     * @param cmd 命令
     */
    public static CustomActionJump forCommand(@NonNull String cmd)
    {
        // 根据标识符获取命令
        Command command = CommandManager.getInstance().findCommand(cmd);
        // forCommand declares no throws clause, so MageRuntimeException must be unchecked. An
        // unknown identifier therefore propagates straight to any caller that does not catch it.
        if (command == null)
            throw new MageRuntimeException("Cmd = " + cmd + " 的命令无效，请检查跳转数据正确性!");

        // 取得命令对应的页面
        Page commandPage = command.getPage();
        if (commandPage == null)
            throw new MageRuntimeException("未找到可以识别cmd = " + cmd + " 的Page!");
        MageLog.info("已找到cmd = " + cmd + " 的Page");

        // 生成批量跳转
        return BatchFactory.create(commandPage.getPageId());
    }
}
