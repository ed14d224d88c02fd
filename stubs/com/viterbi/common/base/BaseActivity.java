/*
 * A subclass calls setDataBindingLayout from its own onCreate. That call inflates the layout,
 * fills binding through the reflective bind, and only then runs initView and bindEvent, so both
 * can use binding. bind throws IllegalStateException when no class type argument or static
 * bind(View) is found. Permission and settings results go on to PermissionUtils, and a single
 * loading dialog is built on first use and reused afterwards.
 */
package com.viterbi.common.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.viterbi.common.utils.PermissionUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the vendor's common library: a screen with a binding (its first type argument,
 * made by that class's static bind(View)) and a presenter. Clicks reach onClickCallback.
 */
public abstract class BaseActivity<VB, P extends BasePresenter> extends AppCompatActivity
        implements View.OnClickListener, BaseView {
    protected final String TAG = getClass().getSimpleName();
    protected BaseActivity mContext;
    protected VB binding;
    protected P presenter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** Shows the layout, creates its binding, then runs initView() and bindEvent(). */
    public void setDataBindingLayout(int layoutId) {
        View root = getLayoutInflater().inflate(layoutId, null);
        setContentView(root);
        binding = bind(this, root);
        initView();
        bindEvent();
    }

    /** Calls the static bind(View) of the binding class that the owner's class names. */
    @SuppressWarnings("unchecked")
    static <T> T bind(Object owner, View root) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type vb = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (vb instanceof Class) {
                    try {
                        return (T) ((Class<?>) vb).getMethod("bind", View.class).invoke(null, root);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("no binding for " + vb, e);
                    }
                }
            }
        }
        throw new IllegalStateException("no binding type on " + owner.getClass());
    }

    public void createPresenter(P presenter) {
        this.presenter = presenter;
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View v);

    @Override
    public void onClick(View v) {
        onClickCallback(v);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    public void skipAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionUtils.onSettingsResult(requestCode);
    }
}
