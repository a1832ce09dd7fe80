/*
 * Binds one family row: badge, name, grade icon and number, owner name, account and member count,
 * plus a join button. findViews runs the view lookups and sets both click listeners. The listeners
 * call getData() when clicked, so they act on whatever item the holder holds at that moment.
 * Clicking the row opens the family home page. Clicking join opens the application dialog, and a
 * submit there shows a success message and calls setEnabled(true) on the item. loadData hides the
 * join button when the fragment says the user is in a family, or when the row is the user's own
 * family.
 */
package com.cyvaza.havefun.usercenter.viewholder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import dialogs.MessageDialog;
import app.net.listener.BaseHttpHandler;
import userstore.UserInfoStore;
import app.main.module.icon.LevelIconHelper;
import app.lorlavan.message.model.FamilyBean;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.dialog.ApplyJoinFamilyDialog;
import com.cyvaza.havefun.usercenter.fragment.FamilyListFragment;

import app.batch.factory.CommandJump;
import app.util.CommonUtils;

/**
 * 首页-单条家族条目
 */
public class FamilyListViewHolder extends MageViewHolderForFragment<FamilyListFragment, FamilyBean> {

    /**
     * Layout inflated for each row of this type.
     */
    public static int LAYOUT_ID = R.layout.lib_user_fragment_no_family_viewholder;

    public CircleImageView ivMedal;// 家族徽章
    public TextView tvCreater;//族长 姓名
    public TextView tvName;// 家族昵称
    public TextView tvAccount;// 家族账号 成员数量
    public TextView tvJoin;// 申请加入

    public ImageView levelIcon;
    public TextView levelText;

    public FamilyListViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {

        ivMedal = (CircleImageView) findViewById(R.id.no_family_iv_medal);
        tvName = (TextView) findViewById(R.id.no_family_tv_name);
        tvCreater = (TextView) findViewById(R.id.no_family_tv_create);
        tvAccount = (TextView) findViewById(R.id.no_family_tv_account);
        tvJoin = (TextView) findViewById(R.id.no_family_tv_apply_join);
        levelIcon = (ImageView) findViewById(R.id.lib_user_family_level_grade_privilege);
        levelText = (TextView) findViewById(R.id.lib_user_family_level_tv_grade_level);
        // 点击条目进入家族主页
        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is read from the stored user info at click time, not from the
                // fragment's flag taken in onCreate.
                UserInfoBean.FamilyInfoBean familyInfoBean = UserInfoStore.getInstance().loadUserInfo().getFamilyInfoBean();
                // 1表示在家族中
                if (familyInfoBean.getInFamily() == 1) {
                    //在家族内
                    String selfFamilyId = familyInfoBean.getFamilyId();
                    int role = familyInfoBean.getRole();
                    boolean isMyselfFamily = false;
                    // A blank family id never matches. Otherwise the ids are compared ignoring
                    // case, so "AB12" matches "ab12".
                    if (!CommonUtils.isBlank(getData().getFamilyId())) {
                        if (getData().getFamilyId().equalsIgnoreCase(selfFamilyId)) {
                            isMyselfFamily = true;
                        }
                    }
                    // Members also pass their role and whether this family is their own, so the
                    // home page can tell its own family apart.
                    CommandJump.forCommand("FamilyHomePageActivity")
                            .putExtra("family_id", getData().getFamilyId())
                            .putExtra("family_uid", getData().getOwnerUid())
                            .putExtra("myselfFamily", isMyselfFamily)
                            .putExtra("familyRole", role)
                            .go(getFragment());
                } else {
                    //未在家族中，进入家族主页
                    CommandJump.forCommand("FamilyHomePageActivity")
                            .putExtra("family_id", getData().getFamilyId())
                            .putExtra("family_uid", getData().getOwnerUid())
                            .putExtra("myselfFamily", false)
                            .go(getFragment());
                }

            }
        });

        tvJoin.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // 要加入的家族！
                ApplyJoinFamilyDialog dialog = new ApplyJoinFamilyDialog(
                        getFragment().getContext(),
                        getData().getFamilyId(),
                        getData().getOwnerUid(),
                        new ApplyJoinFamilyDialog.OnApplySubmitListener() {
                            @Override
                            public void onSubmit(String requestNum) {

                                // The success dialog is built with a 0.7f factor and shows one
                                // button with the success text.
                                MessageDialog.Builder builder = new MessageDialog.Builder(getFragment().getActivity(), 0.7f);
                                builder.setMessageResource(R.string.lib_user_family_apply_join_success_text);
                                builder.setLeftButtonVisible(false);
                                builder.setNegativeButton(
                                        true,
                                        R.string.lib_user_family_apply_join_success_btn_text,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                MessageDialog dialog = builder.build();
                                dialog.show();

                                // After a submitted application, the bound bean is marked enabled.
                                // The row is not rebound here.
                                getData().setEnabled(true);
                            }
                        });
                dialog.show();

            }
        });
    }

    @Override
    public void loadData() {
        // 家族的大icon
        ivMedal.setImageResource(LevelIconHelper.familyBigIconRes(getData().getGrade()));

        tvName.setText(getData().getFamilyName());

        // 家族的小icon
        levelIcon.setImageResource(LevelIconHelper.familyIconRes(getData().getGrade()));
        // Appending "" turns the numeric grade into text, for example grade 3 shows "3".
        levelText.setText(getData().getGrade() + "");

        if (getData().getUserInfo() != null) {
            // With no owner info on the bean, the owner line is left blank.
            tvCreater.setText("族长：" + getData().getUserInfo().getNickname());
        } else {
            tvCreater.setText("");
        }
        // Produces text such as "族号：1024   成员：35人" from the account and the member count.
        tvAccount.setText("族号：" + getData().getAccount() + "   成员：" + getData().getUserCount() + "人");

        //控制是否在家族
        if (getFragment().isInFamily()) {
            //在家族
            tvJoin.setVisibility(View.GONE);
        } else {
            //是否加入列表是本家族
            UserInfoBean.FamilyInfoBean familyInfoBean = UserInfoStore.getInstance().loadUserInfo().getFamilyInfoBean();
            // 1表示在家族中
            if (familyInfoBean.getInFamily() == 1) {


                // Same blank-safe, case-insensitive id match as in the click handler, so the row
                // for the user's own family hides the join button.
                String selfFamilyId = familyInfoBean.getFamilyId();
                boolean isMyselfFamily = false;
                if (!CommonUtils.isBlank(getData().getFamilyId())) {
                    if (getData().getFamilyId().equalsIgnoreCase(selfFamilyId)) {
                        isMyselfFamily = true;
                    }
                }

                //查看是否是本家族
                if (isMyselfFamily) {
                    //是本家族，隐藏"申请加入"
                    tvJoin.setVisibility(View.GONE);
                } else {
                    tvJoin.setVisibility(View.VISIBLE);
                }
            } else {
                // Users not in any family see the join button on every row.
                tvJoin.setVisibility(View.VISIBLE);
            }


        }
    }

}
