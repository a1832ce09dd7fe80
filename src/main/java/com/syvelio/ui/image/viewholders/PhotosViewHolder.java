/*
 * Binds one PickedImage to a grid cell on the AlbumPhotos screen and handles taps on it. loadData
 * tints the check icon with the picker's toolbar colour. For a non-visible image it shows the
 * overlay with a message; otherwise it draws the selection state. It then loads the thumbnail with
 * Glide. onClick either hands the image to cropping or toggles its selection within the
 * ImagePicker maximum, which it checks against SelectedImages.count(). Each toggle is reported to
 * the activity through addSelectedPhoto or removeSelectedPhoto, and the cell is then redrawn with
 * checkSelectStatus.
 */
package com.syvelio.ui.image.viewholders;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.image.AlbumPhotos;

import app.picker.item.PickedImage;
import app.picker.store.SelectedImages;
import app.picker.ui.ImagePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;

public class PhotosViewHolder
        extends MageViewHolderForActivity<AlbumPhotos, PickedImage>
        implements View.OnClickListener
{

    public static int LAYOUT_ID = R.layout.cjt_image_gallery_photos_item;

    // 图片显示区域
    public ImageView imageView;

    // 选中图标
    public ImageView checkIcon;

    // 选中状态的遮罩区域
    public RelativeLayout imageCheck;

    // 图片不可选时的提示
    public TextView imageMsg;

    public PhotosViewHolder(@NonNull Activity context, @NonNull View itemView) {
        super(context, itemView);
    }

    /**
     * The check icon and overlay are shown or hidden together, only by isSelected. The message is
     * always hidden here, so this suits only visible images. It is called from loadData and after
     * every toggle in onClick.
     */
    public void checkSelectStatus(){

        imageMsg.setVisibility(View.INVISIBLE);

        if(getData().isSelected()){
            checkIcon.setVisibility(View.VISIBLE);
            imageCheck.setVisibility(View.VISIBLE);
        }else{
            checkIcon.setVisibility(View.INVISIBLE);
            imageCheck.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void findViews() {

        imageView = (ImageView) findViewById(R.id.image_view);
        checkIcon = (ImageView) findViewById(R.id.check_icon);
        imageCheck = (RelativeLayout) findViewById(R.id.image_check);
        imageMsg = (TextView) findViewById(R.id.image_message);

        // Both the image and the overlay send taps to onClick, so the cell responds whichever of
        // them is hit.
        imageView.setOnClickListener(this);
        imageCheck.setOnClickListener(this);

    }

    @Override
    public void loadData()
    {
        Drawable drawable = getActivity().getDrawableById(R.drawable.ic_done_black_48dp);
        // The tint follows the picker's toolbar colour, so the check mark matches it.
        drawable = tintDrawable(drawable, ColorStateList.valueOf(ImagePicker.instance.getToolbarColor()));
        drawable.mutate();
        checkIcon.setImageDrawable(drawable);

        // A non-visible image keeps the overlay and message up, with the text taken from
        // getFilePath, and its selection state is not drawn.
        if(getData().isVisible()){
            imageMsg.setVisibility(View.INVISIBLE);
            imageCheck.setVisibility(View.INVISIBLE);
            checkSelectStatus();
        }else{
            imageCheck.setVisibility(View.VISIBLE);
            imageMsg.setVisibility(View.VISIBLE);
            imageMsg.setText(getData().getFilePath());
        }

        ((RequestBuilder) Glide.with(getActivity()).load(new File(getData().getName())).centerCrop()).into(imageView);

    }

    @Override
    public void onClick(View v)
    {

        // 图片此时无法选择用来裁剪，或者即将返回
        if(!getData().isVisible()){ return; }

        // 如果要跳转到裁剪页面，就不要管是什么东西了，直接— —
        if(ImagePicker.instance.isNeedCrop()){

            // Cropping skips the selection toggle and the count limit entirely.
            getActivity().cropPhoto(getData());

        }
        //如果要直接返回图片
        else{

            // The limit checks apply only when selecting; deselecting is always allowed.
            if(!getData().isSelected())
            {
                // 如果此时只要求选1张图片，选中后直接退出
                if(ImagePicker.instance.getMaxCount() == 1){
                    // With a maximum of one, the tap marks the image, adds it and finishes the
                    // selection at once, so the toggle below is never reached.
                    getData().setSelected( ! getData().isSelected() );
                    getActivity().addSelectedPhoto(getData());
                    getActivity().completeSelection();
                    return;
                }

                // 如果已选的图片数量达到上限，提示最多可选数量
                if(SelectedImages.count() >= ImagePicker.instance.getMaxCount())
                {
                    // For example, with a maximum of 9 and 9 already selected, tapping a tenth
                    // image shows the message formatted with "9" and leaves the image unselected.
                    String msg = String.format(getString(R.string.cjt_image_max_selection),ImagePicker.instance.getMaxCount()+"");
                    getActivity().showToast(msg, Toast.LENGTH_SHORT);
                    return;
                }
            }

            // This point is reached when deselecting, or when selecting under the limit.
            getData().setSelected( ! getData().isSelected() );

            // 通知activity，图片有刷新
            if(getData().isSelected()){
                getActivity().addSelectedPhoto(getData());
            }else{
                getActivity().removeSelectedPhoto(getData());
            }

            // The cell is redrawn after the activity has been told of the change.
            checkSelectStatus();

        }

    }

    /**
     * DrawableCompat.wrap lets the tint list apply on older platform versions as well. Callers
     * must use the returned wrapper rather than the drawable they passed in.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList tint)
    {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, tint);
        return wrappedDrawable;
    }
}
