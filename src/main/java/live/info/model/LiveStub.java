package live.info.model;

import java.io.Serializable;

/**
 * Base type of a room's packed info; the room presenters are typed with it.
 */
public class LiveStub implements Serializable {
}
