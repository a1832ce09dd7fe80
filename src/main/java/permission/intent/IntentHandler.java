/*
 * Callback contract for an action with its Intent, and for permission names.
 */
package permission.intent;

import android.content.Intent;

/**
 * {@link Intent} 处理器
 */
public interface IntentHandler
{
    void handleIntent(String action,Intent data);

    void handlePermissions(String[] permissions);
}
