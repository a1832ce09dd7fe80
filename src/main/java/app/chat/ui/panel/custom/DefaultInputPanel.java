/*
 * Empty subclass of InputBarStyle that InputBar casts the host's panel to.
 */
package app.chat.ui.panel.custom;

import chat.input2.InputBarStyle;

public class DefaultInputPanel extends InputBarStyle {
}
