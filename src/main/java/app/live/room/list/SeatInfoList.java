/*
 * ConfigBuilder holding SeatMember items. It adds nothing to the base class.
 */
package app.live.room.list;

import app.cache.ConfigBuilder;
import app.report.model.SeatMember;

public class SeatInfoList extends ConfigBuilder<SeatMember, SeatInfoList>
{
}
