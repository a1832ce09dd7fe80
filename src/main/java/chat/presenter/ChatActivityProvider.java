/*
 * Supplies the host AppCompatActivity; the four chat action interfaces extend it.
 */
package chat.presenter;

import androidx.appcompat.app.AppCompatActivity;

public interface ChatActivityProvider
{
    AppCompatActivity getHostActivity();
}
