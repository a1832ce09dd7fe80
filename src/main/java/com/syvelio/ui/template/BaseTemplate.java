/*
 * Adds nothing to MageFragment; ListTemplate extends it as a shared base.
 */
package com.syvelio.ui.template;

import syvelio.framework.fragment.MageFragment;

public class BaseTemplate extends MageFragment {
}
