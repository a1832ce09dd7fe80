/*
 * Row holder for the permission dialog's list: findViews looks up the name and icon views, and
 * loadData fills them from the bound PermissionGroup.
 */
package syvelio.framework.dialog.permission;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.permission.PermissionGroup;

import syvelio.framework.viewholder.MageViewHolderForActivity;
import syvelio.mage.R;

public class MagePermissionDialogHolder extends MageViewHolderForActivity<AppCompatActivity, PermissionGroup> {

    /**
     * 布局文件ID
     */
    public static final int LAYOUT_ID = R.layout.mage_permission_dialog_item;

    // 控件：模块的名字
    public TextView tvName;

    // 控件：模块的图标
    public ImageView ivIcon;

    public MagePermissionDialogHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        tvName = findViewById(R.id.item_name);
        ivIcon = findViewById(R.id.item_icon);
    }

    /**
     * Relies on findViews having run first. getIcon is used as a drawable resource id and getLabel
     * as the text.
     */
    @Override
    public void loadData() {
        // 设置图标
        ivIcon.setImageResource(getData().getIcon());
        // 设置名称
        tvName.setText(getData().getLabel());
    }
}
