/*
 * No-op defaults for BaseCallback's hooks: handleResponse does nothing and checkResponse always
 * returns false.
 */
package app.ui.select;

import net.jalvovia.BaseCallback;
import app.request.validation.HttpRequest;

public class DefaultSelectListener<T extends HttpRequest> extends BaseCallback<T> {

    @Override
    public void handleResponse(T t, String code) {

    }

    @Override
    public boolean checkResponse(T t, String code) {
        return false;
    }
}
