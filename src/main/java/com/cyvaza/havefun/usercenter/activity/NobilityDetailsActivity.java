/*
 * Shows the noble ranks and their privileges on one screen: a paged strip of rank cards sits on
 * top and a three-column grid of privilege icons sits below it. After the views are bound and the
 * grid adapter is built, one POST request fetches every rank. The response is parsed into
 * MessageGroup objects, one per rank, each holding MessageItem objects for its privileges. Those
 * groups fill the pager and the grid. Turning to a page swaps the grid's data source to that
 * page's privileges and updates the heading. The title bar offers a back button and a rules link.
 */
package com.cyvaza.havefun.usercenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.net.request.model.HwRequest;
import app.family.adapter.NobilityAuthAdapter;
import app.lorlavan.message.model.MessageGroup;
import app.lorlavan.message.model.MessageItem;

import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.viewholder.NobilityPrerogativeViewHolder;
import com.cyvaza.havefun.usercenter.widget.GridSpacingItemDecoration;

import com.bumptech.glide.Glide;

import adapter.AdapterFactory;
import app.core.adapter.source.ViewTypeHolder;
import app.batch.factory.CommandJump;
import app.util.DensityUtils;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NobilityDetailsActivity extends HWActivityTitleContent implements View.OnClickListener {
    /**
     * Grid adapter built over prerogativeBanner; it must be refreshed with notifyDataSetChanged
     * whenever the banner's data is replaced.
     */
    public AdapterForActivity prerogativeAdapter;
    public NobilityAuthAdapter prerogativeBanner;
    public TextView nobilityNameText;
    public RecyclerView prerogativeList;
    /**
     * Parsed ranks in server order; a pager position indexes straight into this list, so the pager
     * and the grid stay in step.
     */
    public List<MessageGroup> nobilityList;
    public ViewPager nobilityPager;

    @Override
    public void initContent(FrameLayout parent) {
        parent.setBackgroundColor(getColorById(R.color.color_skin_bg));
        // Content must be inflated before bindViews runs, because the findViewById calls there
        // look inside this layout.
        parent.addView(LayoutInflater.from(this).inflate(R.layout.lib_user_current_nobility_details_prerogative_layout, null));

        //绑定视图
        bindViews();

        //初始化列表
        initPrerogativeList();

    }

    private void bindViews() {
        prerogativeList = findViewById(R.id.nobility_prerogative_point_list);
        nobilityNameText = findViewById(R.id.nobility_prerogative_desc);
        nobilityPager = findViewById(R.id.viewPager);
        // The margin is in pixels, so the gap between rank cards is a fixed 40 px on every screen
        // density.
        nobilityPager.setPageMargin(40);
    }

    private void initPrerogativeList() {
        prerogativeBanner = new NobilityAuthAdapter();
        // getViewType returns 1 for every position and only view type 1 is registered, so every
        // grid cell uses NobilityPrerogativeViewHolder.
        prerogativeAdapter = AdapterFactory.createActivityAdapter(this, new ViewTypeHolder() {
            @Override
            public int getViewType(int position) {
                return 1;
            }
        }).setDataSource(prerogativeBanner).addContentItem(1, NobilityPrerogativeViewHolder.class).build();
        GridLayoutManager linear = new GridLayoutManager(this, 3);
        prerogativeList.setLayoutManager(linear);
        // Three columns match the GridLayoutManager span; 30 dp is converted to pixels for the
        // current density before it is passed as the spacing.
        prerogativeList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(this, 30.0F), false));
        prerogativeList.setAdapter(prerogativeAdapter);
        // The request starts only once the adapter is attached, so the response callback can fill
        // prerogativeBanner and refresh a grid that already exists.
        loadNobilityRoles();
    }


    public void loadNobilityRoles() {
        try {
            HwRequest request = HwRequestFactory.post().bindContext(this).setUrl(ApiUrls.NOBILITY_ROLES_URL).setDescription("获取所有贵族角色和权限");
            request.execute(new ResponseHandler() {
                @Override
                public void onSuccessWithData(int responseType, String msg, JSONObject data, JSONObject extra) {
                    try {
                        // The list is rebuilt on each successful response, so a repeated call
                        // replaces the ranks instead of appending to them.
                        nobilityList = new ArrayList<>();
                        JSONArray array = JsonUtils.getJSONArray(data, "nobilityRoles");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                            MessageGroup messageGroup = new MessageGroup();
                            String name = JsonUtils.getString("name", obj);
                            String imgUrl = JsonUtils.getString("imgUrl", obj);
                            int code = JsonUtils.getInt("code", obj);
                            List<MessageItem> itemList = new ArrayList<>();
                            JSONArray itemsJsonArray = JsonUtils.getJSONArray(obj, "auths");
                            for (int t = 0; t < itemsJsonArray.length(); t++) {
                                MessageItem messageItem = new MessageItem();
                                JSONObject item = (JSONObject) itemsJsonArray.get(t);
                                String note = JsonUtils.getString("note", item);
                                String itemName = JsonUtils.getString("name", item);
                                int hashAuth = JsonUtils.getInt("hashAuth", item);
                                String imgUrlDisable = JsonUtils.getString("imgUrlDisable", item);
                                String imgUrlEnable = JsonUtils.getString("imgUrlEnable", item);
                                messageItem.setCount(hashAuth);
                                messageItem.setContent(itemName);
                                messageItem.setTitle(note);
                                messageItem.setIcon(imgUrlDisable);
                                messageItem.setLink(imgUrlEnable);
                                itemList.add(messageItem);
                            }
                            messageGroup.setKey(name);
                            messageGroup.setTotal(code);
                            messageGroup.setLabel(imgUrl);
                            messageGroup.setItems(itemList);
                            nobilityList.add(messageGroup);
                        }

                        // With an empty response the grid keeps whatever data it had and the
                        // heading is left unset; otherwise the first rank is shown, so a rank
                        // named "Gold" gives the heading "Gold特权".
                        if (nobilityList.size() > 0) {
                            prerogativeBanner.setData(nobilityList.get(0).getItems());
                            nobilityNameText.setText(nobilityList.get(0).getKey() + "特权");
                        }

                        // The limit equals the number of ranks, so every card page stays inflated
                        // and swiping never re-inflates a page or reloads its image.
                        nobilityPager.setOffscreenPageLimit(nobilityList.size());
                        nobilityPager.setAdapter(new PagerAdapter() {
                            @Override
                            public int getCount() {
                                return nobilityList == null ? 0 : nobilityList.size();
                            }

                            @Override
                            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                                return view == object;
                            }

                            @NonNull
                            @Override
                            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                                // Each page inflates a fresh card from the rank at this position;
                                // its label supplies the icon URL that Glide loads and its key
                                // supplies the displayed name.
                                View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.lib_user_nobility_info_layout, null);
                                // 初始化控件
                                ImageView nobilityIcon = rootView.findViewById(R.id.current_nobility_prerogative_icon);
                                TextView nobilityName = rootView.findViewById(R.id.current_nobility_prerogative_name);
                                Glide.with(getActivity()).load(nobilityList.get(position).getLabel()).into(nobilityIcon);
                                nobilityName.setText("嗨玩贵族·" + nobilityList.get(position).getKey());
                                container.addView(rootView);
                                return rootView;
                            }

                            @Override
                            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                                container.removeView((View) object);
                            }

                        });
                        nobilityPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Selecting page n points the heading and the grid at
                                // nobilityList.get(n). resetToDefaults runs before setData, and
                                // notifyDataSetChanged runs after both, so the grid redraws from
                                // the new items.
                                nobilityNameText.setText(nobilityList.get(position).getKey() + "特权");
                                prerogativeBanner.resetToDefaults();
                                prerogativeBanner.setData(nobilityList.get(position).getItems());
                                prerogativeAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // Pushes the first rank's privileges, set above, into the grid.
                        prerogativeAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int responseType, String msg, JSONObject data) {

                }

                @Override
                public void onNetworkError(String msg) {

                }

                @Override
                public void onServerError(String msg) {

                }

                @Override
                public void onAuthError(String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar mode and colour match the content background set in initContent.
        setStatusBarMode(0);
        setStatusBarColor(getColorById(R.color.color_skin_bg));
    }

    @Override
    public void initTitle(FrameLayout head) {
        // Inflated against head with attachToRoot false so the head's layout params apply; the
        // view is then added explicitly at the end of the method.
        View rootView = LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, head, false);
        ImageView backIV = rootView.findViewById(R.id.lib_frame_iv_back);
        TextView titleTV = rootView.findViewById(R.id.lib_frame_title);
        TextView rightView = rootView.findViewById(R.id.lib_frame_rightName);
        backIV.setImageResource(R.drawable.hw_banner_black_back_arrow);
        titleTV.setText("贵族特权");
        rightView.setText("规则说明");
        rightView.setTextColor(Color.parseColor("#ffffff"));
        rightView.setVisibility(View.VISIBLE);
        // Both the back arrow and the rules label route to onClick, which tells them apart by view
        // id.
        backIV.setOnClickListener(this);
        rightView.setOnClickListener(this);
        head.addView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen; the rules label opens the web browser command with RULES_URL as
        // its "url" extra.
        if (R.id.lib_frame_iv_back == v.getId()) {
            finish();
        } else if (R.id.lib_frame_rightName == v.getId()) {
            CommandJump.forCommand("LSDK_WebBrowser")
                    .putExtra("url", ApiUrls.RULES_URL)
                    .start(this);
        }

    }
}
