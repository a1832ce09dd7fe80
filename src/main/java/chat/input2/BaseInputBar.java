/*
 * Base for input bars. The constructor stores the host, takes the top container from the host's
 * own host, and then calls the abstract initView. Subclasses therefore build their views before
 * their own constructor bodies run, and getChatKit and getContainer are usable from inside
 * initView.
 */
package chat.input2;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvelio.ui.chat.CJ_ChatKit;

import expression.input.InputItem;
import expression.ui.ExpressionUiBase;

public abstract class BaseInputBar {

    public ExpressionUiBase host;

    public FrameLayout container;

    public BaseInputBar(ExpressionUiBase host) {
        this.host = host;
        container = host.getHost().getTopContainer();
        // Runs before subclass field initializers. A subclass field that initView sets must have
        // no initializer, or that value would overwrite it.
        initView(container);
    }

    public CJ_ChatKit getChatKit() {
        return host.getHost().getChatKit();
    }

    public ExpressionUiBase getHost() {
        return host;
    }

    public ViewGroup getContainer() {
        return container;
    }

    abstract public void initView(FrameLayout container);

    abstract public void onInputEvent(InputItem item);

    abstract public void hideKeyboard();

}
