/*
 * Destroy step of the room lifecycle. It tags itself TYPE_DESTROY, and execute logs the success
 * message before the base marks the task successful and returns true.
 */
package live.room.task;

/**
 * 销毁直播间任务.
 */
public class DestroyRoomTask extends RoomTask {

    public DestroyRoomTask() {
        setStatus(RoomTask.TYPE_DESTROY);
        setMessage("任务：销毁直播间");
    }

    public void onFailure(Exception e) {
        log("DESTROY: 直播间销毁失败!");
    }

    public void onSuccess() {
        log("DESTROY: 直播间销毁成功!");
    }

    @Override
    public boolean execute() {
        onSuccess();
        return super.execute();
    }
}
