// Stand-in for MiPushCommandMessage of the Xiaomi MiPush SDK (not on Maven Central): the result of a
// command such as "register" (result code 0 = success, arguments[0] = regId).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    private ArrayList<String> commandArguments = new ArrayList<>();
    private long resultCode;
    private String reason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        this.command = command;
        if (commandArguments != null) this.commandArguments.addAll(commandArguments);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getCommand() { return command; }

    public List<String> getCommandArguments() { return commandArguments; }

    public long getResultCode() { return resultCode; }

    public String getReason() { return reason; }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", args=" + commandArguments + ", resultCode=" + resultCode + ", reason=" + reason + "}";
    }
}
