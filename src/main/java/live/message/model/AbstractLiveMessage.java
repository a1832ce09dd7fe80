package live.message.model;

/**
 * Payload of a room action change (msgType 4007); the action name picks the concrete type.
 */
public abstract class AbstractLiveMessage {
}
