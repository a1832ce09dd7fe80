/*
 * ConfigBuilder of LiveUser items with LiveUserList as its second type argument. It adds nothing
 * to the base class.
 */
package app.live.room.list;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.cache.ConfigBuilder;

public class LiveUserListHolder extends ConfigBuilder<LiveUser, LiveUserList>
{
}
