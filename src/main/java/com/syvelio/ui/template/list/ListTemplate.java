/*
 * Abstract BaseTemplate that requires subclasses to implement loadListData.
 */
package com.syvelio.ui.template.list;

import com.syvelio.ui.template.BaseTemplate;

public abstract class ListTemplate extends BaseTemplate {

    public abstract void loadListData();

}
