/*
 * Builds the beauty control panel: four tab texts switch which of four panels is visible, two
 * grade-circle rows set skin and face-shape strength, and two horizontal lists pick a filter and
 * an effect. Each pick is stored in the "liveParams" SharedPreferences and, once a
 * FaceUnityControl has been passed to setOnFaceUnityControlListener, is sent to it straight away.
 * BeautyItemListener hears about filter and grade changes but not effect changes. applyAllParams
 * and applyGradeLevels read the stored values back, or BeautyDefaults when no nonzero skin grade
 * is stored, so a host sets the controller first and then calls them to restore the previous
 * choices.
 */
package com.cyvaza.common.live.sdk.faceunity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.beauty.ui.entity.EffectEnum;
import com.cyvaza.beauty.ui.entity.FilterEnum;
import com.cyvaza.common.live.sdk.R;

import media.beauty.effects.control.FaceUnityControl;
import media.effect.beauty.sdk.filter.EffectItem;
import media.beauty.effects.control.entity.FilterItem;
import media.beauty.effects.panel.config.BeautyDefaults;
import media.beauty.effects.panel.model.GradeLevel;

import java.util.ArrayList;

/**
 * 描述: 美颜控制工具
 *
 */
public class FUBeautyControlView extends FrameLayout implements View.OnClickListener {
    /**
     * Context used to inflate list rows and build the two layout managers.
     */
    public Context                      appContext;
    /**
     * Id of the tab that is open; onClick compares against it to ignore taps on that tab. It
     * starts at -1, but the constructor's setSelected(0) sets it to the skin tab's id at once.
     */
    public int                          lastSelectedId  = -1;
    /**
     * Effect index shared by every effect row; EffectAdapter reloads it from the "EffectPosition"
     * preference on each bind and sets it on a click, so the click guard and the highlight use the
     * latest choice.
     */
    public int                          effectPosition  = 0;
    /**
     * Holds grade levels, grade percents, the filter index and the effect position under fixed
     * keys; the listeners and adapters write them, and applyAllParams, applyGradeLevels and the
     * adapters read them back.
     */
    public SharedPreferences            preferences;

    /**
     * Adapter positions and the stored filter and effect indexes are indexes into these two lists.
     */
    public ArrayList<FilterItem>        filters;
    public ArrayList<EffectItem>        effects;

    /**
     * Set only when an effect row is tapped.
     */
    public EffectItem                   selectedEffect;
    /**
     * Null until setOnFaceUnityControlListener is called; every push to it is guarded, so choices
     * made before then are only saved.
     */
    public FaceUnityControl             faceUnityControl;
    public BeautyItemListener           beautyItemListener;
    public DescriptionListener          descriptionListener;

    public TextView skinTab;
    public TextView typeTab;
    public TextView filterTab;
    public TextView propsTab;
    public FUGradeCircleContainer       skinLayout;
    public FUGradeCircleContainer       faceLayout;
    public RecyclerView                 filterRecycler;
    public FilterAdapter                filterAdapter;
    public RecyclerView                 propsRecycler;
    public EffectAdapter                effectAdapter;

    /**
     * Kept in the same order as the panel numbers (0 skin, 1 shape, 2 filter, 3 props), which
     * setSelected relies on.
     */
    public ArrayList<TextView>          tabViews;


    /************
     * 构造函数 *
     ************/
    public FUBeautyControlView(@NonNull Context context) {
        this(context, null);
    }

    public FUBeautyControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FUBeautyControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取先前保存的过的参数
        preferences = context.getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        this.appContext = context;
        this.filters = FilterEnum.getFilters();
        this.effects = EffectEnum.getEffectItems();
        // The layout must be inflated before initViews looks up its views, and the lists above
        // must exist before the adapters that initViews creates count their rows.
        LayoutInflater.from(context).inflate(R.layout.live_ui_beauty_control, this);
        initViews();
        // Opens on the skin tab; this also stores the skin tab's id in lastSelectedId.
        setSelected(0);
        showPanel(0);
    }

    /**
     * 描述: 弹出Desc对话框
     *
     */
    private void setDescriptionShowStr(String desc) {
        if (descriptionListener != null) {
            descriptionListener.onDescriptionShow(desc);
        }
    }

    /**
     * 描述: 按钮点击事件
     *
     */
    @Override
    public void onClick(View view) {

        int currentId = view.getId();
        // A tap on the tab that is already open changes nothing.
        if(currentId == lastSelectedId){
            return;
        }

        // Each tab id maps to one index, used both for the visible panel and for the highlight.
        if (currentId == R.id.tv_beauty_skin) {
            showPanel(0);
            setSelected(0);
        } else if (currentId == R.id.tv_beauty_type) {
            showPanel(1);
            setSelected(1);
        } else if (currentId == R.id.tv_filter) {
            showPanel(2);
            setSelected(2);
        } else if (currentId == R.id.tv_props) {
            showPanel(3);
            setSelected(3);
        }

        lastSelectedId = currentId;
    }

    /**
     * 描述: 初始化视图
     *
     */
    private void initViews() {

        // 四个按钮
        skinTab = findViewById(R.id.tv_beauty_skin);
        typeTab = findViewById(R.id.tv_beauty_type);
        filterTab = findViewById(R.id.tv_filter);
        propsTab = findViewById(R.id.tv_props);
        // All four tabs share this view's onClick, which tells them apart by id.
        skinTab.setOnClickListener(this);
        typeTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);
        propsTab.setOnClickListener(this);

        // 所有按钮
        tabViews = new ArrayList<>();
        tabViews.add(skinTab);
        tabViews.add(typeTab);
        tabViews.add(filterTab);
        tabViews.add(propsTab);

        // 美颜 美型（美颜和美型是相同样式的进度条选择按钮）（滤镜和道具是RecyclerView）
        skinLayout = findViewById(R.id.beauty_skin_layout);
        faceLayout = findViewById(R.id.beauty_face_layout);
        filterRecycler = findViewById(R.id.filter_recycle_view);
        propsRecycler = findViewById(R.id.props_recycle_view);

        // 美颜 美型监听器（美颜和美型是相同样式的进度条选择按钮）（滤镜和道具是RecyclerView）
        initSkinGradeListener();
        initShapeGradeListener();

        // 滤镜布局
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter();
        filterRecycler.setAdapter(filterAdapter);

        // 特效布局
        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
        propsRecycler.setLayoutManager(effectLayoutManager);
        effectAdapter = new EffectAdapter();
        propsRecycler.setAdapter(effectAdapter);
    }

    /**
     * 描述: 设置选中（设置高亮）
     *
     * @param position 0,1,2,3
     */
    public void setSelected(int position) {
        // Only the matching tab is highlighted and has its id kept; a position outside 0 to 3
        // clears every highlight and leaves lastSelectedId as it was.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == position) {
                tabViews.get(i).setSelected(true);
                lastSelectedId = tabViews.get(i).getId();
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * 描述: 切换面板（美颜、美型、滤镜、特效）
     *
     */
    public void showPanel(int position) {
        // Exactly one of the four panels is visible for 0 to 3; any other value changes nothing.
        if (position == 0){
            skinLayout.setVisibility(VISIBLE);
            faceLayout.setVisibility(GONE);
            filterRecycler.setVisibility(GONE);
            propsRecycler.setVisibility(GONE);
        } else if (position == 1) {
            skinLayout.setVisibility(GONE);
            faceLayout.setVisibility(VISIBLE);
            filterRecycler.setVisibility(GONE);
            propsRecycler.setVisibility(GONE);
        } else if (position == 2) {
            skinLayout.setVisibility(GONE);
            faceLayout.setVisibility(GONE);
            filterRecycler.setVisibility(VISIBLE);
            propsRecycler.setVisibility(GONE);
        } else if (position == 3) {
            skinLayout.setVisibility(GONE);
            faceLayout.setVisibility(GONE);
            filterRecycler.setVisibility(GONE);
            propsRecycler.setVisibility(VISIBLE);
        }
    }

    /**
     * 描述: 重置为第一个标签（美颜）
     *
     */
    public void resetTabs() {
        // Shows the skin panel without touching stored values or the controller.
        setSelected(0);
        showPanel(0);
    }


    /**************
     * 进度条级别相关 *
     **************/

    /**
     * 描述: 美颜的监听器
     *
     */
    private void initSkinGradeListener() {
        skinLayout.setOnGradeCircleClickListener(new FUGradeCircleContainer.GradeClickListener() {

            @Override
            public void onGradeClick(GradeLevel gradeLevel) {
                // Acts only if the container was set up with grade_type 1, which is also its
                // default when the attribute is absent.
                if (gradeLevel.getGradeType() == 1) {

                    // 保存当前级别到配置文件
                    preferences.edit().putInt("BeautySkinGrade", gradeLevel.getLevel()).apply();
                    preferences.edit().putFloat("BeautySkinGradePercent", gradeLevel.getPercent()).apply();

                    // 设置到FUnity（美肤级别）
                    if (faceUnityControl != null) {
                        // One percent drives the blur, color and red levels alike; tapping circle
                        // 3 sends 0.6 to all three.
                        faceUnityControl.setBlurLevel(gradeLevel.getPercent());
                        faceUnityControl.setColorLevel(gradeLevel.getPercent());
                        faceUnityControl.setRedLevel(gradeLevel.getPercent());
                    }

                    // 回调
                    if (beautyItemListener != null) {
                        beautyItemListener.onSkinGradeChanged();
                    }

                }
            }
        });
    }

    /**
     * 描述: 美形的监听器
     *
     */
    private void initShapeGradeListener() {

        faceLayout.setOnGradeCircleClickListener(new FUGradeCircleContainer.GradeClickListener() {
            @Override
            public void onGradeClick(GradeLevel gradeLevel) {
                // Acts only for a container built with grade_type 2.
                if (gradeLevel.getGradeType() == 2) {
                    // 保存当前级别到配置文件
                    preferences.edit().putInt("BeautyShapeGrade", gradeLevel.getLevel()).apply();
                    preferences.edit().putFloat("BeautyShapeGradePercent", gradeLevel.getPercent()).apply();

                    // 设置到FUnity（美形级别）
                    if (faceUnityControl != null) {
                        // The single percent sets both cheek thinning and eye enlarging.
                        faceUnityControl.setCheekThinning(gradeLevel.getPercent());
                        faceUnityControl.setEyeEnlarging(gradeLevel.getPercent());
                    }

                    // 回调
                    if (beautyItemListener != null) {
                        beautyItemListener.onShapeGradeChanged();
                    }

                }
            }
        });
    }

    /**
     * 描述: 按保存的进度条显示
     *
     */
    public void applyGradeLevels() {
        // A stored skin grade of 0 counts as nothing stored and the defaults apply. This branch
        // runs only when a nonzero skin grade exists, so the skin fallback 3 is not reached, while
        // the shape fallback 2 applies if no shape grade was saved.
        if (preferences.getInt("BeautySkinGrade", 0) != 0) {
            // selectCircle only restyles the circles; it sends nothing to the controller and does
            // not change the container's selectedIndex or grade flags.
            skinLayout.selectCircle(preferences.getInt("BeautySkinGrade", 3));   //默认级别是3
            faceLayout.selectCircle(preferences.getInt("BeautyShapeGrade", 2)); //默认级别是2
        } else {
            skinLayout.selectCircle(BeautyDefaults.getSkinGrade());
            faceLayout.selectCircle(BeautyDefaults.getShapeGrade());
        }
    }




    /******************
     * 美颜、美型、滤镜、特效相关 *
     ******************/

    /**
     * 描述: 将保存的参数（或默认参数）应用到控制器
     *
     */
    public void applyAllParams() {
        // With no controller set nothing happens, so call this after
        // setOnFaceUnityControlListener.
        if (faceUnityControl != null) {
            // Same gate as applyGradeLevels: a nonzero skin grade means the stored set is used,
            // otherwise every value comes from BeautyDefaults.
            if (preferences.getInt("BeautySkinGrade", 0) != 0) {
                faceUnityControl.setBlurLevel(preferences.getFloat("BeautySkinGradePercent", 0));
                faceUnityControl.setColorLevel(preferences.getFloat("BeautySkinGradePercent", 0));
                faceUnityControl.setRedLevel(preferences.getFloat("BeautySkinGradePercent", 0));

                // A shape percent that was never saved falls back to 0.
                faceUnityControl.setCheekThinning(preferences.getFloat("BeautyShapeGradePercent", 0));
                faceUnityControl.setEyeEnlarging(preferences.getFloat("BeautyShapeGradePercent", 0));

                // The stored filter index must lie within filters; it is 0 if no filter was ever
                // picked.
                faceUnityControl.setFilter(filters.get(preferences.getInt("BeautyFilterType", 0)));  //滤镜

                int savedPosition = preferences.getInt("EffectPosition", 0);
                // A null effects list sends a null effect instead of indexing.
                faceUnityControl.setEffect(effects != null ? effects.get(savedPosition) : null);  //特效
            } else {
                faceUnityControl.setBlurLevel(BeautyDefaults.getSkinPercent());
                faceUnityControl.setColorLevel(BeautyDefaults.getSkinPercent());
                faceUnityControl.setRedLevel(BeautyDefaults.getSkinPercent());

                faceUnityControl.setCheekThinning(BeautyDefaults.getShapePercent());
                faceUnityControl.setEyeEnlarging(BeautyDefaults.getShapePercent());

                faceUnityControl.setFilter(filters.get(BeautyDefaults.getFilterIndex()));   //滤镜

                faceUnityControl.setEffect(effects != null ? effects.get(BeautyDefaults.getEffectPosition()) : null);  //特效
            }
        }
    }

    //******************* 显示RecycleView （滤镜、特效） *****************//

    /**************************
     * 滤镜 RecyclerView *
     **************************/
    /**
     * 描述: 滤镜Adapter
     *
     */
    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        //①填充onCreateViewHolder方法返回的ViewHolder中的控件
        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder filterViewHolder, int i) {
            // Row i shows filter i; its tag is visible only when i equals the stored filter index,
            // so with nothing stored filter 0 shows as chosen.
            filterViewHolder.image.setImageResource(filters.get(i).getIconResId());
            filterViewHolder.nameText.setText(filters.get(i).getName());
            if (preferences.getInt("BeautyFilterType", 0) == i) {
                filterViewHolder.selectedTag.setVisibility(VISIBLE);
            } else {
                filterViewHolder.selectedTag.setVisibility(GONE);
            }

            // The click handler keeps the position this row was bound with.
            filterViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before notifyDataSetChanged so the rebind reads the new index and
                    // moves the tag; unlike the effect list, tapping the chosen filter again
                    // repeats every step.
                    preferences.edit().putInt("BeautyFilterType", i).apply();
                    notifyDataSetChanged();
                    if (faceUnityControl != null) {
                        faceUnityControl.setFilter(filters.get(i));
                    }
                    if (beautyItemListener != null) {
                        beautyItemListener.onFilterChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields no rows.
            return filters != null ? filters.size() : 0;
        }

        //②加载控件
        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new FilterViewHolder(LayoutInflater.from(appContext)
                    .inflate(R.layout.live_ui_filter_item, viewGroup, false));
        }

        /**
         * 描述: 滤镜ViewHolder
         *
         */
        public class FilterViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView image;
            public TextView nameText;
            public ImageView selectedTag;

            public FilterViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_filter);
                nameText = itemView.findViewById(R.id.tv_filter_name);
                selectedTag = itemView.findViewById(R.id.iv_selected_tag);

            }
        }
    }

    /**************************
     * 特效 RecyclerView *
     **************************/
    /**
     * 描述: 特效Adapter
     *
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {


        //①填充onCreateViewHolder方法返回的ViewHolder中的控件
        @Override
        public void onBindViewHolder(@NonNull EffectViewHolder effectViewHolder, int i) {

            // 把Prencefences的配置文件所选中的"EffectPosition"赋值给当前position
            effectPosition = preferences.getInt("EffectPosition", 0);

            // A blank name hides the label instead of showing empty text.
            if (CommonUtils.isBlank(effects.get(i).getName())) {
                effectViewHolder.nameText.setVisibility(GONE);
            } else {
                effectViewHolder.nameText.setVisibility(VISIBLE);
                effectViewHolder.nameText.setText(effects.get(i).getName());
            }

            effectViewHolder.image.setImageResource(effects.get(i).getIconResId());
            // The click target is the image, not the whole row.
            effectViewHolder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a tap on the effect already chosen; effectPosition holds the stored
                    // choice read at the last bind or set by the last click.
                    if (effectPosition == i) {
                        return;
                    }
                    // Sets effectPosition and picks that effect in one step: tapping row 2 sets
                    // effectPosition to 2 and selectedEffect to effects.get(2).
                    selectedEffect = effects.get(effectPosition = i);

                    BeautyDefaults.setEffectPosition(effectPosition);

                    // 用配置文件记录当前选择的特效Position
                    preferences.edit().putInt("EffectPosition", i).apply();

                    // 把选择的特效传递给FaceUnity控制器
                    if (faceUnityControl != null) {
                        // No beautyItemListener call is made for effect changes.
                        faceUnityControl.setEffect(selectedEffect);
                    }

                    // 通知Adapter更新
                    notifyDataSetChanged();
                }
            });

            // Only the row at the chosen position gets the highlight drawable; 0 clears a
            // highlight left on a recycled row.
            if (effectPosition == i) {
                effectViewHolder.image.setBackgroundResource(R.drawable.live_ui_effect_select);
            } else {
                effectViewHolder.image.setBackgroundResource(0);
            }

        }

        @Override
        public int getItemCount() {
            return effects.size();
        }

        //②加载控件
        @NonNull
        @Override
        public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new EffectViewHolder(LayoutInflater.from(appContext)
                    .inflate(R.layout.live_ui_effect_recycler_item, viewGroup, false));
        }

        /**
         * 描述: 特效ViewHolder
         *
         */
        public class EffectViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView image;
            public TextView nameText;

            public EffectViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.effect_img);
                nameText = itemView.findViewById(R.id.tv_effect_name);

            }
        }
    }


    /*********************
     * 设置FUnity唯一控制器 *
     *********************/

    /**
     * 描述: 设置FUnity唯一控制器
     *
     */
    public void setOnFaceUnityControlListener(@NonNull FaceUnityControl listener) {
        // Replaces any earlier controller; later picks go to it, but stored values reach it only
        // when applyAllParams runs.
        faceUnityControl = listener;
    }

    /**
     * 描述: 滤镜或美颜、美型级别更改的接口
     *
     */
    public interface BeautyItemListener {
        /**
         * Each method is called after the new value has been saved and sent to the controller.
         */
        void onFilterChanged();

        void onSkinGradeChanged();

        void onShapeGradeChanged();
    }

    /**
     * 描述: 设置监听者接口
     *
     */
    public void setOnBeautyItemClickListener(@NonNull BeautyItemListener listener) {
        beautyItemListener = listener;
    }

    /**
     * 描述: 美颜对话框监听器
     *
     */
    public interface DescriptionListener {
        void onDescriptionShow(String description);
    }

    /**
     * 描述: 设置Desc对话框监听者
     *
     */
    public void setOnDescriptionShowListener(DescriptionListener listener) {
        descriptionListener = listener;
    }


}
