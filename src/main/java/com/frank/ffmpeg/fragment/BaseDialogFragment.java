/*
 * Base fragment for QMUI screens that inflates the subclass's layout, binds its annotated views,
 * then runs the afterBind hook and initView in that order. It also holds a loading dialog and a
 * tip dialog that are dismissed on request and cancelled when the fragment is destroyed.
 */
package com.frank.ffmpeg.fragment;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseDialogFragment extends QMUIFragment
{
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    protected abstract int getLayoutId();
    protected abstract void initView();
    @Override
    protected View onCreateView()
    {
        // Inflates with no parent, so the layout's root layout params are not applied against a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // Binding comes before afterBind and initView so that bound view fields are already set
        // when subclasses use them there.
        ButterKnife.bind(this, view);
        afterBind();
        initView();
        return view;
    }

    protected void afterBind(){}

    /**
     * 隐藏加载提示框
     */
    public void dismissDialog() {
        // Null-checked because the dialog may not exist.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are cancelled and their references dropped after super.onDestroy so the fragment
        // no longer holds them.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
