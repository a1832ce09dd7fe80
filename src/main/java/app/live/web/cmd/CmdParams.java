/*
 * Mutable holder for one command. It carries the command code and parameter string, whichever of
 * activity, fragment or context sends it, and two further data strings. LiveCmdProcessor fills the
 * sender, cmd and params and reads them back in processCmd to choose how to act.
 */
package app.live.web.cmd;

import android.content.Context;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

/**
 * 注释：指令参数
 */
public class CmdParams {

    /**
     * 指令
     */
    public String cmd;

    /**
     * Activity实例
     */
    public MageActivity activity;

    /**
     * Fragment实例
     */
    public MageFragment fragment;

    /**
     * 上下文Context实例
     */
    public Context context;

    /**
     * 传递参数
     */
    public String params;

    /**
     * Set only through setData; the processor shown here does not read it.
     */
    public String data;

    /**
     * 额外数据
     */
    public String extraData;

    public MageActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public String getCmd() {
        return cmd;
    }

    public void setReserved(String text) {

    }

    public void setReservedTwo(String text) {

    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Lists the senders, cmd and params; data and extraData are left out. The header has no
        // line break, so activity follows it on the same line.
        return "-------JY_CmdParams---------" +
                "activity = " + activity + "\n" +
                "fragment = " + fragment + "\n" +
                "appContext = " + context + "\n" +
                "cmd = " + cmd + "\n" +
                "params = " + params + "\n";
    }

    public void setActivity(MageActivity activity) {
        this.activity = activity;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public MageFragment getFragment() {
        return fragment;
    }

    public void setFragment(MageFragment fragment) {
        this.fragment = fragment;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
