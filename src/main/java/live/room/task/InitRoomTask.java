/*
 * Init step of the room lifecycle. It tags itself TYPE_INIT, and execute logs the success message
 * before the base marks the task successful and returns true.
 */
package live.room.task;

/**
 * 初始化任务.
 */
public class InitRoomTask extends RoomTask {

    public InitRoomTask() {
        setStatus(RoomTask.TYPE_INIT);
        setMessage("任务：初始化直播间");
    }

    public void onFailure(Exception e) {
        log("INIT: 直播间初始化失败!");
    }


    public void onSuccess() {
        log("INIT: 直播间初始化成功!");
    }



    @Override
    public boolean execute() {
        onSuccess();
        return super.execute();
    }
}
