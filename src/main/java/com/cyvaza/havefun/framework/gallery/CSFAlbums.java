/*
 * Runs a photo picker screen that first lists albums, then shows one album's images, and hands the
 * picked photos to the callback held in the shared static gallery options. Single-pick mode (max
 * count 1) crops or picks one image straight into a GalleryPhoto, while multi-pick keeps its
 * selection in the MediaSelector singleton and opens a preview. Crop and edit results come back as
 * local broadcasts to resultReceiver, which either fills the single picked photo or reloads the
 * current album with the old path replaced by the new one. Both finish paths compress files over
 * the size limit on an IO thread, store the results in CompressTaskList, call onPhotosPicked,
 * clear the static options and send a broadcast with an action that onBroadcastReceived closes the
 * screen on.
 */
package com.cyvaza.havefun.framework.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.ConfigDefaults;
import image.compress.ImageCompressEngine;
import gallery.model.GalleryPhoto;
import app.imagecache.CompressTaskList;
import app.imagecache.ImageCacheUtil;
import media.preview.MediaPreviewOption;
import media.preview.listener.MediaAlbumListener;
import media.preview.listener.MediaElementListener;
import media.preview.listener.MediaPreviewListenerImpl;
import permission.model.PermissionRequest;
import app.log.MageLog;
import app.screenshot.album.MediaSelectionCallback;
import common.kit.media.manager.SelectionManager;
import common.kit.media.selector.MediaSelector;

import com.cyvaza.havefun.framework.R;

import syvelio.framework.view.media.MediaAlbumsView;
import syvelio.framework.view.media.MediaElementView;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaAlbumOptions;
import syvelio.mage.media.options.MediaElementOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CSFAlbums extends CSFGalleryBaseActivity implements View.OnClickListener {

    /**
     * Tag used for the compression log lines in both finish paths.
     */
    public static final String LOG_TAG = "photoPicker";

    public TextView titleView;
    public TextView rightButton;

    public MediaAlbumsView albumsView;
    public MediaElementView elementsView;

    /**
     * Listener handed to every preview this screen opens; it sets selectedElement while an element
     * is previewed and clears it when the preview ends.
     */
    public MediaPreviewListenerImpl pickerCallback;

    /**
     * Album currently shown in the element grid; the preview button and resultReceiver reuse it,
     * and it stays null until an album is opened.
     */
    public MediaAlbum selectedAlbum;

    /**
     * Non-null while a preview is showing an element, which makes handleElementClick ignore
     * further clicks.
     */
    public MediaElement selectedElement;

    public LinearLayout elementArea;

    public RelativeLayout bottomArea;

    public TextView previewButton;

    /**
     * Actions passed to handlePermissions; onBroadcastReceived finishes the screen when either one
     * arrives.
     */
    public String[] actionNames = new String[]{ConfigDefaults.defaultValueX, ConfigDefaults.defaultValueQ};

    public String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Result holder for single-pick mode only; it is null in multi-pick mode, and resultReceiver
     * uses that null check to tell the modes apart.
     */
    public GalleryPhoto pickedImage;

    /**
     * Set once in onCreate from the max count; true only when exactly one image may be picked.
     */
    public boolean singleMode = false;

    @Override
    public void onBroadcastReceived(String action, Intent intent) {
        // Both actions close the screen, including the one this class sends itself after
        // delivering a result.
        if (action.equals(ConfigDefaults.defaultValueX) || action.equals(ConfigDefaults.defaultValueQ)) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib_framework_image_gallery_albums);

        setStatusBarMode(1);
        // An Android color int of -1 is opaque white.
        setStatusBarColor(-1);

        titleView = (TextView) findViewById(R.id.topbar_title);
        titleView.setText(R.string.bhf_image_gallery_all_albums);
        titleView.setOnClickListener(this);

        rightButton = (TextView) findViewById(R.id.topbarrightBtn);
        rightButton.setOnClickListener(this);

        handlePermissions(actionNames);

        // Covers the edit result, crop-completed and crop-cancelled actions; the receiver is
        // unregistered in onDestroy.
        IntentFilter mFilter = new IntentFilter("com.miai.image.edit.bhf");
        mFilter.addAction("com.baihe.gallery.crop.completed");
        mFilter.addAction("com.baihe.gallery.crop.cancel");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, mFilter);

        albumsView = (MediaAlbumsView) findViewById(R.id.media_albums);
        elementsView = (MediaElementView) findViewById(R.id.media_elements);

        elementArea = (LinearLayout) findViewById(R.id.element_area);
        bottomArea = (RelativeLayout) findViewById(R.id.bottom_area);
        previewButton = (TextView) findViewById(R.id.preview_selection);
        previewButton.setEnabled(false);

        // 默认显示相册列表
        albumsView.setVisibility(View.VISIBLE);
        elementArea.setVisibility(View.INVISIBLE);

        // For example, a max count of 1 gives single mode, and a max count of 9 gives multi-pick
        // with the bottom bar.
        singleMode = options.getMaxCount() == 1;

        // Single mode has no bottom bar and no preview button, so selection counts are not shown
        // there.
        if (singleMode) {
            pickedImage = new GalleryPhoto();
            bottomArea.setVisibility(View.GONE);
        } else {
            pickedImage = null;
            bottomArea.setVisibility(View.VISIBLE);

            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens only when the current album has selections; it starts at
                    // the first selected element and passes isBottom true so only selected items
                    // are shown.
                    if (MediaSelector.getInstance().getSelectedCount(selectedAlbum.getId()) > 0) {
                        MediaElement firstSelected = MediaSelector.getInstance().getSelected().get(0);
                        handleElementClick(firstSelected, true);
                    }
                }
            });
        }

        // The selector is a singleton, so this clears any selection left over from an earlier
        // picker before the new callback is attached.
        MediaSelector.getInstance().reset();
        MediaSelector.getInstance().setSelectionCallback(new MediaSelectionCallback() {
            @Override
            public void onReset() {
                // 重置所有已选中的选中状态
                elementsView.refreshAdapter();
                albumsView.notifyAdapterChanged();
            }

            // Returns false and shows a toast when the selection already holds the max count; for
            // example, with a max of 9 and 9 selected, the change is refused.
            @Override
            public boolean canUnselect(MediaElement removedElement, ArrayList<MediaElement> selectedElements) {
                if (selectedElements.size() == options.getMaxCount()) {
                    showToast("最多选" + options.getMaxCount() + "张", Toast.LENGTH_SHORT);
                    return false;
                }
                return true;
            }

            @Override
            public boolean canSelect(MediaElement element, ArrayList<MediaElement> selectedElements) {
                return true;
            }

            @Override
            public void onSelected(MediaElement changedElement, ArrayList<MediaElement> currSelectedElements, boolean isRemoved) {
                MageLog.info("onSelectionChanged: isRemoved = " + isRemoved + " , 剩余" + currSelectedElements.size());

                // The finish label on the right button appears only while at least one element is
                // selected; in multi mode the preview button also shows the count, for example
                // "预览(3)".
                if (currSelectedElements.size() > 0) {
                    rightButton.setText(R.string.bhf_image_picker_select_finish);
                    if (!singleMode) {
                        previewButton.setEnabled(true);
                        previewButton.setText("预览(" + currSelectedElements.size() + ")");
                    }
                } else {
                    rightButton.setText("");
                    previewButton.setEnabled(false);
                }
            }
        });

        albumsView.setMediaAlbumSelectedListener(new MediaAlbumListener() {
            @Override
            public void onAlbumSelected(MediaAlbum album) {
                openAlbum(album);
            }
        });

        elementsView.setPreviewListener(new MediaElementListener() {
            @Override
            public void onElementSelected(MediaElement selectedElement) {
                handleElementClick(selectedElement, false);
            }
        });

        // Hooks into the preview screen so this activity knows which element is being previewed
        // and can finish when Done is pressed.
        pickerCallback = new MediaPreviewListenerImpl() {
            @Override
            public void onPreviewFinish() {
                super.onPreviewFinish();
                selectedElement = null;
            }

            @Override
            public void onDoneBtnClicked() {
                super.onDoneBtnClicked();
                // Done in the preview goes straight to the multi-pick finish path.
                compressMultipleAndFinish();
            }

            @Override
            public void onFunctionBtnClicked() {
                super.onFunctionBtnClicked();
            }

            @Override
            public void onElementPreview(int index) {
                super.onElementPreview(index);
                // Looks up the previewed element by index in SelectionManager so
                // handleElementClick stays blocked until onPreviewFinish clears it.
                selectedElement = SelectionManager.getInstance().getElement(index);
            }

        };

        // Albums load only after all permissions are granted; on denial the callback is told which
        // permissions were denied and the screen stays open with nothing loaded.
        requestPermission(new PermissionRequest(permissions) {
            @Override
            public void onDenied(String[] denied) {
                if (options.getCallback() != null) {
                    options.getCallback().onPermissionsDenied(denied);
                }
            }

            @Override
            public void onAllGranted() {
                showAlbumList();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Tapping the title behaves like Back, returning from the grid to the list or cancelling
        // the pick.
        if (view.getId() == R.id.topbar_title) {
            onBackPressed();
        } else if (view.getId() == R.id.topbarrightBtn) {
            // A pick with fewer images than the minimum count is refused with a toast and nothing
            // is delivered.
            if ((singleMode ? CompressTaskList.size() : MediaSelector.getInstance().getSelected().size()) < options.getMinCount()) {
                showToast("最少要选" + options.getMinCount() + "张", Toast.LENGTH_SHORT);
                return;
            }
            // In single mode the minimum check above counts CompressTaskList entries, not the
            // current selection.
            if (singleMode) {
                compressSingleAndFinish();
            } else {
                compressMultipleAndFinish();
            }
        }
    }

    /**
     * 选择图片的结果回调
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For this action, an "action" extra of 1 means the edit finished with a result and 2
            // means it was cancelled; any other value is ignored.
            if (intent != null && "com.miai.image.edit.bhf".equals(intent.getAction())) {
                int action = intent.getIntExtra("action", -1);
                if (action == 1) {
                    String srcPath = intent.getStringExtra("srcPath");
                    String desPath = intent.getStringExtra("desPath");
                    if (singleMode) {
                        // With cropping on, the edited file becomes the crop path; otherwise it
                        // replaces both the source and the compress path.
                        if (options.isNeedCrop()) {
                            pickedImage.setCropPath(desPath);
                        } else {
                            pickedImage.setPath(desPath);
                            pickedImage.setCompressPath(desPath);
                        }
                    } else {
                        // 多选（直接进入专辑列表文件夹）
                        openAlbumWithSelection(selectedAlbum, true, srcPath, desPath);
                    }
                } else if (action == 2) {
                    // 取消
                    if (singleMode) {
                        // Only single mode reacts to a cancel; in multi mode the screen stays as
                        // it is.
                        if (options.getCallback() != null) {
                            options.getCallback().onPickCancelled();
                        }
                        finish();
                    }
                }
            } else if (intent != null && intent.getAction().equals("com.baihe.gallery.crop.completed")) {
                // 获得 裁剪后的图片路径
                String srcPath = intent.getStringExtra("srcPath");
                String compressPath = intent.getStringExtra("compressPath");
                String resultPath = intent.getStringExtra("resultPath");
                // A non-null pickedImage means single mode; the screen closes here only when the
                // camera option is off, and no callback is called on this path.
                if (pickedImage != null) {
                    pickedImage.setPath(srcPath);
                    pickedImage.setCompressPath(compressPath);
                    pickedImage.setCropPath(resultPath);
                    if (!options.isShowCamera()) {
                        finish();
                    }
                } else {
                    // 多选裁剪回来，刷新一下选择列表
                    openAlbumWithSelection(selectedAlbum, true, srcPath, resultPath);
                    // After a multi-pick crop, the selection is known to be non-empty, so the
                    // finish label is shown.
                    rightButton.setText(R.string.bhf_image_picker_select_finish);
                }
            } else if (intent != null && intent.getAction().equals("com.baihe.gallery.crop.cancel")) {
                // 删除 取消裁剪的图片
                if (!singleMode) {
                    // Looks for the first selected element whose path matches the cancelled file
                    // and removes it; if none matches, nothing changes.
                    String cancelPath = intent.getStringExtra("srcPath");
                    List<MediaElement> elements = SelectionManager.getInstance().getElements();
                    int index = -1;
                    for (int i = 0; i < elements.size(); i++) {
                        if (cancelPath.equals(elements.get(i).getPath())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        SelectionManager.getInstance().removeElement(index);
                    }
                    // Multi-pick keeps the screen open after a cancelled crop; the code below
                    // applies only to single mode.
                    return;
                }
                // In single mode, a cancelled crop cancels the whole pick.
                if (options.getCallback() != null) {
                    options.getCallback().onPickCancelled();
                }
                finish();
            }
        }
    };

    // 展示相册列表
    private void showAlbumList() {
        titleView.setText("相册列表");
        albumsView.setVisibility(View.VISIBLE);
        elementArea.setVisibility(View.GONE);

        // Includes an all-images entry and shows a count and a selected-count label for each
        // album.
        MediaAlbumOptions albumOptions = new MediaAlbumOptions(1).setShowAllAlbum(true)
                .setAllAlbumName("全部相册")
                .setNameTextColor(getColorById(R.color.color_757575))
                .setCountTextColor(getColorById(R.color.color_757575))
                .setSelectedTextColor(getColorById(R.color.primary))
                .setCountFormat("[共%1d张]")
                .setSelectedFormat("已选%1d张");
        albumsView.loadAlbums(albumOptions);
    }

    /**
     * 打开相册
     */
    private void openAlbum(MediaAlbum album) {
        openAlbumWithSelection(album, false, null, null);
    }

    private void openAlbumWithSelection(MediaAlbum album, boolean isSelected, String oldPath, String newPath) {
        // Kept so the preview button and crop results can reload this same album later.
        selectedAlbum = album;
        titleView.setText(album.getName());
        elementArea.setVisibility(View.VISIBLE);
        albumsView.setVisibility(View.GONE);

        MediaElementOptions elementOptions = new MediaElementOptions(album, 1);
        // Checkboxes appear only in multi-pick mode; in single mode a tap picks or crops directly.
        elementOptions.setCheckable(!singleMode);

        // When returning from crop or edit, the old path is swapped for the new one in the loaded
        // selection.
        if (isSelected) {
            elementOptions.setReplaceSelection(oldPath, newPath);
        }
        elementsView.loadElements(elementOptions);
    }

    /**
     * 处理图片点击
     */
    private void handleElementClick(MediaElement element, boolean isBottom) {
        // Ignores clicks while a preview is open so two previews cannot start.
        if (selectedElement != null) {
            return;
        }

        if (singleMode) {
            // 裁剪
            if (options.isNeedCrop()) {
                cropElement(element);
            } else {
                // With no crop and the camera option on, a tap in single mode does nothing here.
                if (!options.isShowCamera()) {
                    pickedImage.setPath(element.getPath());
                    compressSingleAndFinish();
                }
            }
        } else {
            // 多选
            MageLog.info("即将预览：" + element.toString());
            // Opens a preview whose Done and function buttons close it; the function button is
            // shown but disabled.
            MediaPreviewOption.create(element)
                    .setDoneBtnText(getStringById(R.string.bhf_image_picker_select_finish))
                    .setFunctionEnable(false)
                    .setFunctionText(getStringById(R.string.bhf_image_picker_beauty))
                    .setFunctionBtnVisible(true)
                    .setFinishOnDoneBtnClicked(true)
                    .setFinishOnFunctionBtnClicked(true)
                    .setShowFunBtnWhenElementSelected(true)
                    .setOnlyShowSelected(isBottom)
                    .setListener(pickerCallback)
                    .startPreview(this);

        }
    }

    /**
     * 裁剪选择的图片
     *
     * @param element 选择的图片
     */
    private void cropElement(MediaElement element) {
        // Skips the cropper when this image is already the one whose crop result is stored.
        if (options.isNeedCrop() && !element.getPath().equals(pickedImage.getCropPath())) {
            Intent intent = new Intent();
            intent.setClass(this, CSF_ImageCropper.class);
            intent.putExtra("path", element.getPath());
            startActivity(intent);
        }
    }

    /**
     * 处理单选逻辑
     */
    private void compressSingleAndFinish() {
        // Without a callback nothing happens and the screen stays open.
        if (options.getCallback() != null) {
            // In new-result mode earlier results are cleared, so the callback receives only this
            // photo; otherwise the photo is added after entries already in the list.
            if (options.isUseNewResult()) {
                CompressTaskList.clear();
            }
            // Compression runs on the IO scheduler; completion moves back to the main thread
            // before the callback is called.
            Observable.just(pickedImage)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Func1<GalleryPhoto, String>() {
                        @Override
                        public String call(GalleryPhoto photo) {
                            File inputFile = new File(photo.getPath());
                            try {
                                // Files over the max size are compressed into a new cache file,
                                // and smaller files reuse their own path as the compress path.
                                if (ImageCacheUtil.isLargerThan(photo.getPath(), CSFAlbums.this.options.getMaxFileSize())) {
                                    File newFile = new ImageCompressEngine(inputFile, ImageCacheUtil.newCacheFile(getActivity())).compress();
                                    MageLog.infoWithTag(LOG_TAG, "压缩后的：" + newFile.getAbsolutePath());
                                    photo.setCompressPath(newFile.getAbsolutePath());
                                } else {
                                    MageLog.infoWithTag(LOG_TAG, "不用压缩的：" + photo.getPath());
                                    photo.setCompressPath(photo.getPath());
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                photo.setCompressPath(photo.getPath());
                            }
                            // If compression throws, the original path is used as the compress
                            // path.
                            return photo.getCompressPath();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            // 保存结果集合
                            CompressTaskList.add(pickedImage);

                            options.getCallback().onPhotosPicked(CompressTaskList.getAll());

                            // Clears the shared options so onBackPressed and later screens see
                            // that the pick is done.
                            CSFGalleryBaseActivity.options = null;

                            sendBroadcast(new Intent(ConfigDefaults.defaultValueX));
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * 压缩多张结果
     */
    private void compressMultipleAndFinish() {
        if (options.getCallback() != null) {

            // Uses the selection as it stands at this moment; each element is processed in order.
            ArrayList<MediaElement> elements = MediaSelector.getInstance().getSelected();
            // Filled by the subscriber's onNext; doOnCompleted runs only after every item has gone
            // through, so the list is complete when it is used.
            final ArrayList<GalleryPhoto> results = new ArrayList<>();
            Observable.from(elements)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .observeOn(Schedulers.io())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    })
                    .map(new Func1<MediaElement, MediaElement>() {
                        @Override
                        public MediaElement call(MediaElement element) {
                            File inputFile = new File(element.getPath());//原图
                            try {
                                // Same size rule as in single mode; the compress path is written
                                // onto the selected MediaElement itself.
                                if (ImageCacheUtil.isLargerThan(element.getPath(), CSFAlbums.this.options.getMaxFileSize())) {
                                    File newFile = new ImageCompressEngine(inputFile, ImageCacheUtil.newCacheFile(getActivity())).compress();
                                    MageLog.infoWithTag(LOG_TAG, "压缩后的：" + newFile.getAbsolutePath());
                                    element.setCompressPath(newFile.getAbsolutePath());
                                } else {
                                    MageLog.infoWithTag(LOG_TAG, "不用压缩的：" + element.getPath());
                                    element.setCompressPath(element.getPath());
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                // If compression throws, the element keeps its original file as
                                // the compress path and the pick continues.
                                element.setCompressPath(element.getPath());
                            }

                            return element;
                        }
                    })
                    .map(new Func1<MediaElement, GalleryPhoto>() {
                        @Override
                        public GalleryPhoto call(MediaElement mediaElement) {
                            // Each result carries only the source path and the compress path; no
                            // crop path is set here.
                            GalleryPhoto photo = new GalleryPhoto();
                            photo.setCompressPath(mediaElement.getCompressPath());
                            photo.setPath(mediaElement.getPath());
                            return photo;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            // Replaces, not appends, so the callback gets exactly this selection.
                            CompressTaskList.replaceAll(results);

                            options.getCallback().onPhotosPicked(CompressTaskList.getAll());

                            CSFGalleryBaseActivity.options = null;

                            sendBroadcast(new Intent(ConfigDefaults.defaultValueX));
                        }
                    })
                    .subscribe(new Subscriber<GalleryPhoto>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error doOnCompleted does not run, so no result is delivered and
                            // the screen stays open.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(GalleryPhoto newMediaElement) {
                            results.add(newMediaElement);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the selection callback, because the singleton would otherwise keep calling into
        // this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        MediaSelector.getInstance().setSelectionCallback(null);
    }

    @Override
    public void finish() {
        super.finish();
        // The views can still be null if finish runs before onCreate has looked them up.
        if (elementsView != null) {
            elementsView.release();
        }
        if (albumsView != null) {
            albumsView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // From the grid, Back returns to the album list and refreshes it so the selected counts
        // are current.
        if (elementArea.getVisibility() == View.VISIBLE) {
            elementArea.setVisibility(View.GONE);
            albumsView.setVisibility(View.VISIBLE);
            albumsView.notifyAdapterChanged();
        } else if (albumsView.getVisibility() == View.VISIBLE) {
            // The options may already be null after a pick has been delivered, so the callback is
            // checked first.
            if (options != null && options.getCallback() != null) {
                options.getCallback().onPickCancelled();
            }
            options = null;
            finish();
        }
    }
}
