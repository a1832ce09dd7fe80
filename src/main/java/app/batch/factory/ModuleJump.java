/*
 * Builds a jump to a module's start page, looking the module up through ModuleManager by name or
 * by id. Both factories throw MageRuntimeException when the module is missing or its start page is
 * blank. They then resolve that start page with PageManager.getPage and create a jump for its page
 * id.
 */
package app.batch.factory;

import androidx.annotation.NonNull;

import app.log.MageLog;
import app.module.ModuleManager;
import app.module.model.ModuleInfo;
import app.page.PageManager;
import app.util.CommonUtils;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.pages.beans.Page;

/**
 * 模块跳转
 */
public class ModuleJump extends CustomActionJump
{

    // -----------------------------
    // 按名称取得
    // -----------------------------

    /**
     * 根据名称取得Module跳转
     */
    public static CustomActionJump fromModuleName(@NonNull String moduleName)
    {
        // 取得模块
        ModuleInfo moduleInfo = ModuleManager.getInstance().findModuleByName(moduleName);

        // 未找到模块
        if (moduleInfo == null)
            throw new MageRuntimeException("未找到Name为" + moduleName + "的Module，无法启动！");

        // 如果没有启动页面
        if (CommonUtils.isBlank(moduleInfo.getStartPage()))
            throw new MageRuntimeException("Name为" + moduleName + "的Module没有isMain=\"true\"的Page，请检查配置文件!");

        // 根据名称取得Page，即启动页面
        Page page = PageManager.getInstance().getPage(moduleInfo.getStartPage());
        MageLog.info(page.toString());

        // The result is a plain CustomActionJump holding only the page id. Extras,
        // required-parameter checks and the class lookup all happen later, in buildIntent.
        return new CustomActionJump(page.getPageId());
    }


    // -----------------------------
    // 按模块编号取得
    // -----------------------------

    /**
     * 根据模块编号取得Module跳转
     */
    public static CustomActionJump fromModuleId(@NonNull String moduleId)
    {
        // 取得模块
        ModuleInfo moduleInfo = ModuleManager.getInstance().findModuleById(moduleId);

        // 未找到模块
        if (moduleInfo == null)
            throw new MageRuntimeException("未找到Id为" + moduleId + "的Module，无法启动！");

        // 如果没有启动页面
        if (CommonUtils.isBlank(moduleInfo.getStartPage()))
            throw new MageRuntimeException("Id为" + moduleId + "的Module没有isMain=\"true\"的Page，请检查配置文件!");

        // 根据名称取得Page，即启动页面
        Page page = PageManager.getInstance().getPage(moduleInfo.getStartPage());
        MageLog.info(page.toString());

        // Identical to fromModuleName except that the module is found by id.
        return new CustomActionJump(page.getPageId());
    }
}
