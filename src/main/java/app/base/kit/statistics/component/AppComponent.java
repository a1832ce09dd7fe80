/*
 * Contract for a receiver of statistics events: a no-argument prepare hook and two callbacks, one
 * for ABStatisticsEvent and one for ABCustomStatisticsEvent, each given a Context.
 */
package app.base.kit.statistics.component;

import android.content.Context;

import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

/**
 * 应用组件：统计事件的处理者 (由 ABApplication 的子类实现)
 */
public interface AppComponent
{
    void prepare();

    void onStatisticsEvent(Context context, ABStatisticsEvent event);

    void onCustomStatisticsEvent(Context context, ABCustomStatisticsEvent event);
}
