package com.bradarix.tlx.view.base;

import android.app.Dialog;
import android.view.View;

import com.bradarix.tlx.view.widget.dialog.AlertFragment;
import com.bradarix.tlx.view.widget.dialog.AlertFragment.OnCustomClickListener;
import com.bradarix.tlx.view.widget.multipleview.EmptyView;
import com.bradarix.tlx.view.widget.toolbar.IToolBar;

/**
 * 多视图切换抽象类,多视图切换主要为 <b>内容视图(ContentView)</b> ,<b>初始化视图(LoadingView)</b> 和 <b>空视图(EmptyView)</b> 的互容切换
 */
public interface IMultipleViewSupport extends IToolBar {

    /**
     * 获取根布局
     *
     * @return view
     */
    View getContainerView();

    /**
     * 隐藏加载框
     */
    void hideLoadingDialog();

    /**
     * 是否全屏展示
     *
     * @param fullScreen true:全屏;false:非全屏
     */
    void setFullScreen(boolean fullScreen);

    /**
     * 设置标题栏是否隐藏
     *
     * @param hidden true为隐藏;false为显示
     */
    @Override
    void setToolBarHidden(boolean hidden);

    /**
     * 设置标题内容区域
     *
     * @param title 标题文字
     */
    View setToolBarTitle(String title);

    /**
     * 显示提示
     *
     * @param title 提示标题
     */
    AlertFragment showAlert(String title);

    /**
     * 显示提示
     *
     * @param title    提示标题
     * @param message  提示内容
     * @param listener 按钮点击事件
     */
    AlertFragment showAlert(String title, String message, OnCustomClickListener listener);


    /**
     * 显示提示
     *
     * @param title     提示标题
     * @param message   提示内容
     * @param listener  按钮点击事件
     * @param neuString 中间按钮名称
     */
    AlertFragment showAlert(String title, String message, OnCustomClickListener listener, String neuString);


    /**
     * 显示提示
     *
     * @param title       提示标题
     * @param message     提示内容
     * @param posiString  剧右按钮名称
     * @param listener    按钮点击事件
     */
    AlertFragment showAlert(String title, String message, String posiString, OnCustomClickListener listener);

    /**
     * 显示提示
     *
     * @param title       提示标题
     * @param message     提示内容
     * @param posiString  剧右按钮名称
     * @param listener    按钮点击事件
     * @param neuString   中间按钮名称
     */
    AlertFragment showAlert(String title, String message, String posiString, OnCustomClickListener listener, String neuString);

    /**
     * 切换到内容视图
     */
    void showContentView();

    /**
     * 显示默认的空网络视图提示,头像和文字为默认
     *
     * @return 空网络视图
     * @see EmptyView
     */
    EmptyView showEmptyView();

    /**
     * 显示空网络视图,头像和文字可以自定义 <b>没有按钮</b>
     *
     * @param icon    头像
     * @param message 文字信息
     * @return 空网络视图
     * @see EmptyView
     */
    EmptyView showEmptyView(int icon, String message);

    /**
     * 显示空网络视图,头像,文字,按钮可自定义
     *
     * @param icon      头
     * @param message   信息
     * @param buttonStr 按钮
     * @param listener  按钮点击事件
     * @return 空网络视图
     * @see EmptyView
     */
    EmptyView showEmptyView(int icon, String message, String buttonStr, View.OnClickListener listener);

    /**
     * 显示空网络视图 <b>重试按钮显示</b>
     *
     * @param listener 重试点击事件
     * @return 空视图
     */
    EmptyView showEmptyView(View.OnClickListener listener);

    /**
     * 显示默认的空网络视图提示,头像为默认,文字为自定义.
     *
     * @param hint 提示信息
     * @return 空视图
     */
    EmptyView showEmptyView(String hint);

    /**
     * 显示加载框
     */
    Dialog showLoadingDialog();

    /**
     * 显示加载视图
     */
    void showLoadingView();

    /**
     * 显示吐司提示
     *
     * @param resId 需要显示的信息资源id
     */
    void showMessageTip(int resId);

    /**
     * 显示吐司提示
     *
     * @param text 需要展示的信息
     */
    void showMessageTip(String text);
}
