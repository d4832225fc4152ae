/*
 * Base fragment that ties a presenter and the host activity's back-press flag to the fragment
 * lifecycle, and wires common back and close buttons. In onCreate it obtains a presenter from
 * TUtil for the first type argument and binds this fragment to it when the fragment is an
 * IBaseView. It then saves the host's current back-press flag and replaces it with the subclass's
 * initBackPresstag value. Each new view applies that value again, and onDestroyView puts the saved
 * flag back. onDestroy tells the presenter it is being destroyed, and the finish helpers pop
 * fragments from this fragment's manager or close the host activity.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.util.TUtil;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.BackPressInter;

/**
 * 带MVP模式的 基类
 *
 * @param <P>
 */
public abstract class MVPBaseFragment<P extends BasePresenter> extends StatusFragment {

    /**
     * Stays null when TUtil reports no super types or returns nothing; getPresenter then throws
     * instead of returning null.
     */
    private P presenter;

    /**
     * 创建前的返回状态，销毁视图时恢复
     */
    private boolean lastCanPress = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, and SLayoutFragment has already called onCreateInit by then,
        // so a subclass's onCreateInit cannot use the presenter yet.
        init();
    }

    private void init() {

        //泛型处理
        if (TUtil.getSuperTypes(this).length > 0) {
            // Only the first type argument (index 0) is used, which matches the single P parameter
            // of this class.
            this.presenter = TUtil.getT(this, 0);
        }

        //设置绑定
        if (this instanceof IBaseView) {
            // Binding needs both an IBaseView subclass and a non-null presenter; otherwise the
            // presenter is left without a view.
            if (presenter != null) {
                presenter.setView((IBaseView) this);
            }
        }


        // Must be read before the next line overwrites the host flag; otherwise onDestroyView
        // would restore this fragment's own value instead of the one that was there before it.
        lastCanPress = isCanbackPress();

        setCanbackPress(initBackPresstag());
    }

    /**
     * Subclasses return the back-press flag the host should hold while this fragment's view
     * exists; it is applied in onCreate and again in each onViewCreated.
     */
    public abstract boolean initBackPresstag();

    public P getPresenter() {

        // Fails loudly so a subclass without a resolvable presenter type is noticed at first use
        // rather than through a later null dereference.
        if (presenter == null) {
            throw new IllegalStateException("请检查是否有配置Presenter");
        }

        return presenter;
    }


    /**
     * 设置是否可返回至上个页面
     *
     * @param canBack
     */
    public void setCanbackPress(boolean canBack) {
        // Does nothing when the host is not a BackPressInter, including when the fragment is
        // detached and getActivity is null, since instanceof is then false.
        try {
            if (getActivity() instanceof BackPressInter) {
                ((BackPressInter) getActivity()).setCanBackPress(canBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isCanbackPress() {
        try {
            if (getActivity() instanceof BackPressInter) {
                return ((BackPressInter) getActivity()).isCanBackPress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A host that does not implement BackPressInter, or a detached fragment, reports true, so
        // lastCanPress defaults to allowing back.
        return true;
    }


    public void finish() {
        try {
            FragmentUtils.popFragment(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void notloginfinish() {
        try {
            FragmentUtils.popFragments(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void finishAll() {
        // Pops the same single fragment as finish, but any exception is discarded without logging.
        try {
            FragmentUtils.popFragment(getFragmentManager());
        } catch (Exception e) {

        }
    }


    public void finishActivity() {

        // A detached fragment has no activity; the resulting NullPointerException is caught and
        // logged.
        try {
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setBackListener(View view) {
        // The view is looked up by resource name at run time; a layout without that id gets no
        // listener and no error.
        View backview = view.findViewById(IdentifierUtil.getId("robust_foreign_back"));

        if (null != backview) {
            backview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    public void setBindbackListener(View view) {
        View backview = view.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        final EditText mailboxEnter = view.findViewById(IdentifierUtil.getId("robust_foreign_mailbox"));
        final EditText passwordEnter = view.findViewById(IdentifierUtil.getId("robust_foreign_password"));

        if (null != backview) {
            backview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both inputs are emptied before the pop, so the typed mailbox and password
                    // are cleared as the fragment leaves.
                    passwordEnter.setText("");
                    mailboxEnter.setText("");
                    finish();
                }
            });
        }
    }

    public void setNotloginBackListener(View view) {
        View backview = view.findViewById(IdentifierUtil.getId("robust_foreign_back"));

        if (null != backview) {
            backview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notloginfinish();
                }
            });
        }
    }


    public void setCloseListener(View view) {

        // Unlike the back listeners, this looks up a separate close id and ends the whole host
        // activity after popping.
        View backview = view.findViewById(IdentifierUtil.getId("robust_foreign_close"));

        if (null != backview) {
            backview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pop runs first so the fragment stack is unwound before the activity
                    // finishes.
                    finishAll();
                    finishActivity();
                }
            });
        }
    }


    @Override
    public Context getContext() {
        // Returns the host activity instead of the fragment's attached context, so it is null
        // whenever the fragment is detached.
        return getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view recreated when the fragment comes back from the back stack puts its flag back.
        setCanbackPress(initBackPresstag());
    }

    @Override
    public void onDestroyView() {
        // The flag saved in onCreate is restored before super, while getActivity still returns the
        // host.
        setCanbackPress(lastCanPress);
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        try {
            // getPresenter throws when there is no presenter; catching it here keeps
            // super.onDestroy running.
            getPresenter().onDestory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
