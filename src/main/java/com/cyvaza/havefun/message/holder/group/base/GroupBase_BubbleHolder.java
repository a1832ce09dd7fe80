/*
 * Adds a background bubble step to each message bind. After the time from the base class, the
 * bubble JSON from the message goes to the subclass through loadBkgBubble. Three private helpers
 * load a nine-patch drawable from a file for one screen density each. Each one decodes the
 * drawable on the Rx io scheduler and sets it as the container background on the Android main
 * thread. loadBubblerToView is a hook that returns false here.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.BubbleMessage;

import app.ui.graphics.ninepatch.NinePatchLoader;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ClassName:GroupBase_BubbleHolder<br/>
 * Function: 用于描述消息气泡的类<br/>
 */
public abstract class GroupBase_BubbleHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends BubbleMessage> extends GroupBase_BaseChatHolder<Template, FieldType, MsgHelper>
        implements View.OnClickListener, View.OnLongClickListener {

    public GroupBase_BubbleHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        super(serverContext, holderRootView);
    }

    @Override
    public void loadData() {

        super.loadData();

        // Runs after the time from the parent class. What the bubble JSON holds is left to the
        // subclass.
        loadBkgBubble(getMessage().getBubbleObject());

    }

    /**
     * Returns false here, and the arguments are ignored. Subclasses can override it to report that
     * they applied a bubble.
     */
    public boolean loadBubblerToView(View container, String hdpiPath, String hdpiPackageUrl, String hdpiRes) {
        return false;
    }

    // ============================================
    //
    // 从文件加载点九气泡背景的方法
    //
    // ============================================

    private void buildXXHDPI(final View container, File file) {

        // Decoding runs on the io scheduler and setBackground on the main thread, so the view is
        // only touched from the main thread.
        Observable<File> myObservable2 = Observable.just(file);
        myObservable2.map(new Func1<File, NinePatchDrawable>() {

            @Override
            public NinePatchDrawable call(File input) {

                NinePatchDrawable patchy = null;
                try {
                    FileInputStream input2 = new FileInputStream(input);
                    patchy = NinePatchLoader.loadXxhdpi(getActivity(), input2);
                } catch (FileNotFoundException e) {
                    // A missing file leaves the drawable null, and null is then passed to
                    // setBackground, which clears the background.
                    e.printStackTrace();
                }

                return patchy;
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NinePatchDrawable>() {

            @Override
            public void call(NinePatchDrawable ninePatchDrawable) {
                container.setBackground(ninePatchDrawable);
            }
        });

    }

    private void buildXHDPI(final View container, File file) {

        // Same pipeline as buildXXHDPI, except the decode goes through loadXhdpi.
        Observable<File> myObservable2 = Observable.just(file);
        myObservable2.map(new Func1<File, NinePatchDrawable>() {

            @Override
            public NinePatchDrawable call(File input) {

                NinePatchDrawable patchy = null;
                try {
                    FileInputStream input2 = new FileInputStream(input);
                    patchy = NinePatchLoader.loadXhdpi(getActivity(), input2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                return patchy;
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NinePatchDrawable>() {

            @Override
            public void call(NinePatchDrawable ninePatchDrawable) {
                container.setBackground(ninePatchDrawable);
            }
        });

    }

    private void buildHDPI(final View container, File file) {
        Observable<File> myObservable2 = Observable.just(file);
        // Same pipeline again, with loadHdpi doing the decode.
        myObservable2.map(new Func1<File, NinePatchDrawable>() {

            @Override
            public NinePatchDrawable call(File input) {

                NinePatchDrawable patchy = null;
                try {
                    FileInputStream input2 = new FileInputStream(input);
                    patchy = NinePatchLoader.loadHdpi(getActivity(), input2);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                return patchy;
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NinePatchDrawable>() {

            @Override
            public void call(NinePatchDrawable ninePatchDrawable) {
                container.setBackground(ninePatchDrawable);
            }
        });
    }

    /**
     * Receives the bubble JSON for every bind, after the time has been loaded.
     */
    public abstract void loadBkgBubble(JSONObject bubble);
}
