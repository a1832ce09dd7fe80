/*
 * Contract for consuming an Android Intent, with a KeyValueCallback supplied separately through
 * setCallback.
 */
package app.callback;

import android.content.Intent;

public interface IntentHandler
{
    void handleIntent(Intent intent);

    void setCallback(KeyValueCallback callback);
}
