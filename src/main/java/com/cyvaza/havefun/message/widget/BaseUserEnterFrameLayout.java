/*
 * Base for a view that shows one user-entrance effect. The constructor stores the context and a
 * LayoutInflater, then calls the abstract initView, so subclasses build their children during
 * construction. Filling and toggling the view is left to the abstract setEnterUserInfo, show and
 * hide.
 */
package com.cyvaza.havefun.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.androidanimations.library.YoYo;

import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;

public abstract class BaseUserEnterFrameLayout extends FrameLayout {



    public Context context;
    public LayoutInflater inflater;



    public BaseUserEnterFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public BaseUserEnterFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater =  LayoutInflater.from(context);
        // initView runs inside this constructor, before a subclass's field initializers and
        // constructor body, so a subclass field with an initializer would overwrite what initView
        // assigned.
        initView();
    }

    public interface EnterAnimationStatusListener {

        void onOtherEnterFrame(BaseUserEnterFrameLayout animationView);
    }

    /**
     * Held in a public field; it stays null until setEnterAnimationStatusListener is called.
     */
    public EnterAnimationStatusListener enterAnimationListener;

    public void setEnterAnimationStatusListener(EnterAnimationStatusListener enterAnimationListener) {
        this.enterAnimationListener = enterAnimationListener;
    }


    public abstract void initView();
    public abstract void setEnterUserInfo(CSSummonGroupEnterEffectEvent event);
    public abstract void show() ;

    public abstract void reset() ;
    public abstract void hide();
    public abstract void onOtherEnterFrame(BaseUserEnterFrameLayout animationView);

    public YoYo.YoYoString animatorText;

}
