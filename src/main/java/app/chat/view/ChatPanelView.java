/*
 * Contract for the host of a chat input panel: it shows images, reacts to expression input and
 * delete taps, plays voice text per conversation, and exposes its menu bar, expression panel and
 * current type.
 */
package app.chat.view;

import android.view.View;
import android.widget.ImageView;

import app.expression.input.InputItem;
import chat.builder.StyleBuilder;
import syvelio.chat.panel.expression.CIM_ExpressionPanel;

public interface ChatPanelView extends ActivityProvider
{
    void showImage(ImageView view);

    void onInputExpressionClicked(InputItem panelSettings);

    void onPlayVoice(String audioText,long chatConversationId);

    StyleBuilder getMenuBar();

    CIM_ExpressionPanel getExpressionPanel();

    int getCurrentType() ;

    //点击删除表情响应
    void onInputExpressionDeleteClicked(View deleteBtn);


}
