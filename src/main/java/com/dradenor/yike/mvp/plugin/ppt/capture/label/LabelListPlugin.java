/*
 * Shows a lesson's mark list as a popup pinned to the top right, with a teacher-marks tab and a
 * my-marks tab, and seeks playback to the time of a tapped entry. The constructor inflates the
 * layout, builds the SignListAdapter and wires the listeners. showSignList then fires a Net
 * request and opens the PopupWindow. The response fills two separate lists, and updateView points
 * mListItems at the active tab's list before passing it to the adapter. showStatus switches
 * between the loading, error, empty and normal overlays. Most methods first call PatchProxy.proxy
 * and return early when it reports the call as supported.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.NoArgCallback;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.event.LiveStatEvent;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.progresstrack.ProgressTrackReporter;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 标记列表插件
 */
public class LabelListPlugin implements View.OnClickListener {

    /**
     * Passed to every PatchProxy.proxy guard in this class and its anonymous listeners; when the
     * proxy result is supported, the guarded method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 普通情况
    private static final int STATUS_NORMAL = 0;
    // 加载中
    private static final int STATUS_LOADING = 1;
    // 加载失败
    private static final int STATUS_ERROR = 2;
    // 列表为空
    private static final int STATUS_EMPTY = 3;
    private Activity mContext;
    // 标签列表View
    private PopupWindow labelListWindow;
    private View mRootView;
    private View mContentLayout;
    private View mErrorLayout;
    private View mMyEmptyLayout;
    private View mTeacherEmptyLayout;
    private TextView mMySignTitle;
    private TextView mTeacherSignTitle;
    private View mMyLine;
    private View mTeacherLine;
    private View mLoadingLayout;
    private RecyclerView mSignList;
    private SignListAdapter mAdapter;
    /**
     * Alias for whichever of mTeacherListItems or mMyListItems is shown. It starts as the empty
     * list handed to the adapter constructor. Its size decides between the empty and normal
     * overlays, and whether showSignList shows the loading overlay.
     */
    private List<Lessonvideosign.SignlistItem> mListItems = new ArrayList<Lessonvideosign.SignlistItem>();
    private List<Lessonvideosign.SignlistItem> mMyListItems = new ArrayList<Lessonvideosign.SignlistItem>();
    private int mLessonId;
    private int mCourseId;
    private String mFrom;
    //标签为空时/我的标签显示图片和文字
    private TextView mEmptyTipsView;
    // 标签富文本提示
    private TextView mLabelTipsTv;
    //标签的指导图片
    private ImageView mLabelGuideIv;
    private NoArgCallback mCloseCall;
    // seek回调
    private ResultCallback<Integer> mSeekCall;
    /**
     * Set to true by showSignList and set to false only by closeView; dismissing the popup by
     * itself leaves it true.
     */
    private boolean mIsShowing = false;
    /**
     * Active tab: true for teacher marks, false for the user's own. It starts on the teacher tab.
     * It also picks which click event is logged and which empty layout showStatus reveals.
     */
    private boolean isShowTeacherSign = true;
    //教师标签
    private List<Lessonvideosign.SignlistItem> mTeacherListItems = new ArrayList<Lessonvideosign.SignlistItem>();
    /**
     * Accent colour for the active tab's title and underline and for the highlighted span in the
     * tips text; changeSkin may replace this default with the skin's commonColor.
     */
    private String mCommonColor = "#FFE052";

    private OnSignListListener mListener;

    /**
     * initView must run before initEvent, because initEvent attaches listeners to views that
     * initView finds. Both run here, so the view tree exists before showSignList is first called.
     */
    public LabelListPlugin(Activity context,
                           int lessonId,
                           int courseId,
                           String from) {
        mContext = context;
        mLessonId = lessonId;
        mCourseId = courseId;
        mFrom = from;
        initView();
        initEvent();
    }

    /**
     * Receives the tapped mark's signtime cast to int; with no callback set, a tap only reports,
     * logs and dismisses.
     */
    public void setCallback(ResultCallback<Integer> seekCall) {
        mSeekCall = seekCall;
    }

    /**
     * Invoked by closeView before it hides the views.
     */
    public void setCloseCallback(NoArgCallback closeCall) {
        mCloseCall = closeCall;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent; showSignList later sets this root as the PopupWindow content
        // view.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.live_mix_sign_list_layout, null);
        mContentLayout = mRootView.findViewById(R.id.ll_sign_list_content_layout);
        mLoadingLayout = mRootView.findViewById(R.id.pb_sign_list_loading_layout);
        mErrorLayout = mRootView.findViewById(R.id.ll_sign_list_error_layout);
        mMyEmptyLayout = mRootView.findViewById(R.id.ll_sign_list_my_empty_layout);
        mTeacherEmptyLayout = mRootView.findViewById(R.id.ll_sign_list_teacher_empty_layout);
        mEmptyTipsView = (TextView) mRootView.findViewById(R.id.tv_no_sign_list_tips);
        mEmptyTipsView.setText(Html.fromHtml(mContext.getResources().getString(R.string.live_playback_no_sign_list_guide)));
        mMySignTitle = (TextView) mRootView.findViewById(R.id.tv_sign_list_title);
        mLabelTipsTv = (TextView) mRootView.findViewById(R.id.label_list_tips_tv);
        mLabelGuideIv = (ImageView) mRootView.findViewById(R.id.mix_label_guide_iv);
        mTeacherSignTitle = (TextView) mRootView.findViewById(R.id.tv_sign_list_teacher_title);
        mTeacherLine = mRootView.findViewById(R.id.tv_sign_list_teacher_line);
        mMyLine = mRootView.findViewById(R.id.tv_sign_list_my_line);
        mMySignTitle.setOnClickListener(this);
        mTeacherSignTitle.setOnClickListener(this);
        // Placeholder listener; initEvent replaces it with this plugin as listener.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
            }
        });
        mSignList = (RecyclerView) mRootView.findViewById(R.id.lv_sign_list_view);
        // The adapter must exist before setAdapter below.
        initAdapter();
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSignList.setLayoutManager(mLayoutManager);
        mSignList.setAdapter(mAdapter);
        // changeSkin runs before the span is built, so any mCommonColor supplied by the skin is
        // used for the tips highlight.
        changeSkin();
        SpannableString spannableString2 = new SpannableString(mContext.getString(R.string.live_ui_key_label_tips));
        // Colours the characters at indices 10 to 13 (the end index 14 is exclusive). The tips
        // string must be at least 14 characters long, or setSpan throws.
        spannableString2.setSpan(new ForegroundColorSpan(ChangeSkinUtil.Color.parseColor(mCommonColor)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLabelTipsTv.setText(spannableString2);
    }

    private void changeSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44455, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Applies only when the skin download type is 1; otherwise the default colour and the
        // layout's own images stay.
        if (ChangeSkinUtil.getSkinsDownloadType() == 1) {
            InClassSkin inClassSkin = ChangeSkinUtil.getInClassByJsonObject();
            InClassSkin.KeyLabelSkin keyLabelSkin = inClassSkin.sign;
            if (!TextUtils.isEmpty(keyLabelSkin.commonColor)) {
                mCommonColor = keyLabelSkin.commonColor;
            }
            mTeacherSignTitle.setTextColor(ChangeSkinUtil.Color.parseColor(mCommonColor));
            if (!TextUtils.isEmpty(keyLabelSkin.myNoDataImg)) {
                // Path is the in-class skin directory, then a separator, then myNoDataImg plus
                // ".png"; for example, a name "a" gives "<skin dir>/a.png". The decoded bitmap
                // goes onto the guide image view.
                BitmapDrawable myNoData = new BitmapDrawable(mContext.getResources(), ChangeSkinUtil.loadPic(ChangeSkinUtil.getInclassSkinPath() + File.separator + keyLabelSkin.myNoDataImg + ".png"));
                ChangeSkinUtil.setIvDrawable(mLabelGuideIv, null, null, null, myNoData);
            }
        }
    }

    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44456, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter starts with mListItems; updateView later passes the active list through
        // updateList along with the tab flag.
        mAdapter = new SignListAdapter(mContext, mLessonId, mCourseId, mListItems);

        mAdapter.setUpdateCallback(new ResultCallback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void callback(Object item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 44474, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Called by the adapter after its contents change, to choose again between the
                // empty overlay and the list, based on the adapter's own item count.
                if (mAdapter.getItemCount() == 0) {
                    showStatus(STATUS_EMPTY);
                } else {
                    showStatus(STATUS_NORMAL);
                }
            }
        });
        mAdapter.setOnViewItemClickListener(new ResultCallback<Lessonvideosign.SignlistItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void callback(Lessonvideosign.SignlistItem item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 44475, new Class[]{Lessonvideosign.SignlistItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Taps are ignored while the adapter is in delete mode or the network is down, so
                // no seek happens then.
                if (mAdapter.getDeleteStatus()) {
                    return;
                }

                if (!NetworkUtils.isNetworkConnected()) {
                    return;
                }

                // A reporting failure is caught and printed, so it cannot stop the seek below.
                try {
                    ProgressTrackReporter.getInstance().report(-1, (int) item.signtime, "标记点击");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mSeekCall != null) {
                    mSeekCall.callback((int) item.signtime);
                }
                // The click event logged depends on the active tab; both carry the lesson and
                // course ids as strings.
                if (isShowTeacherSign) {
                    StatisticsLogger.log(LiveStatEvent.SIGN_LIST_TEACHER_ITEM_CLICK.eventId, new String[]{"lessonID", mLessonId + "", "courseID", mCourseId + ""});
                } else {
                    StatisticsLogger.log(LiveStatEvent.SIGN_LIST_MY_ITEM_CLICK.eventId, new String[]{"lessonID", mLessonId + "", "courseID", mCourseId + ""});
                }
                // Closing the popup also fires its dismiss listener, which switches back to the
                // teacher tab.
                dismiss();
            }
        });
    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A tap on the root outside the inner panels closes the popup.
        mRootView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 44477, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        mRootView.findViewById(R.id.tv_sign_list_retry).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 44478, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Retry shows the loading overlay first; success later replaces it through
                // updateView, and failure brings the error overlay back if still nothing is
                // cached.
                showStatus(STATUS_LOADING);
                loadData();
            }
        });
        // These panels get this plugin as listener, and onClick ignores their ids. Taps inside
        // them are therefore consumed and never reach the root's dismiss listener.
        mContentLayout.setOnClickListener(this);
        mErrorLayout.setOnClickListener(this);
        mMyEmptyLayout.setOnClickListener(this);
        mTeacherEmptyLayout.setOnClickListener(this);
    }

    public boolean getShowStatus() {
        return mIsShowing;
    }

    public void showSignList(ViewGroup parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 44458, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == mRootView) {
            return;
        }

        // With no cached items, the loading overlay covers the list. Otherwise the current items
        // stay visible, scrolled to the top, while a new request refreshes them.
        if (mListItems.size() == 0) {
            showStatus(STATUS_LOADING);
            loadData();
        } else {
            mSignList.smoothScrollToPosition(0);
            loadData();
        }

        mIsShowing = true;
        mRootView.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.VISIBLE);

        // Any earlier window is closed first, and its dismiss listener resets the tab to teacher
        // before the new window is built.
        dismiss();
        // The window is 212dp wide and as tall as its parent.
        labelListWindow = new PopupWindow(DensityUtil.dp2px(212f), WindowManager.LayoutParams.MATCH_PARENT);
        labelListWindow.setContentView(mRootView);
        // A non-null background, together with outside-touchable, lets a touch outside the panel
        // dismiss the window.
        labelListWindow.setBackgroundDrawable(new BitmapDrawable());
        labelListWindow.setOutsideTouchable(true);
        labelListWindow.setTouchable(true);
        labelListWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44479, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Every dismissal, including the one near the start of each showSignList, rebinds
                // the teacher tab's list.
                updateView(true);
            }
        });

        // The popup is anchored at top-right to the parent's parent. If that is null nothing is
        // shown, although the request has already started and mIsShowing is already true.
        ViewGroup decorView = (ViewGroup) parent.getParent();
        if (null != decorView) {
            labelListWindow.showAtLocation(decorView, Gravity.RIGHT | Gravity.TOP, 0, 0);
        }
    }

    /**
     * Only closes the window; it neither changes mIsShowing nor calls the close callback.
     */
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (labelListWindow != null && labelListWindow.isShowing()) {
            labelListWindow.dismiss();
        }
    }

    /**
     * Hides the views and clears the showing flag after notifying the close callback. It does not
     * dismiss the PopupWindow.
     */
    public void closeView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == mRootView) {
            return;
        }

        if (mCloseCall != null) {
            mCloseCall.call();
        }
        mContentLayout.setVisibility(View.GONE);
        mRootView.setVisibility(View.GONE);
        mIsShowing = false;
    }

    /**
     * Once mRootView is null, both showSignList and closeView return immediately.
     */
    public void clearResource() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        closeView();
        if (null != mRootView) {
            mRootView = null;
        }
    }

    private void updateListViewStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Goes by the aliased active list, not by the adapter's count.
        if (mListItems.size() == 0) {
            showStatus(STATUS_EMPTY);
        } else {
            showStatus(STATUS_NORMAL);
        }
    }

    /**
     * Toggles only the overlay layouts; the RecyclerView itself is never hidden. A status value
     * outside the four constants changes nothing.
     */
    private void showStatus(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 44463, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (status) {
            case STATUS_NORMAL: {
                mLoadingLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                mTeacherEmptyLayout.setVisibility(View.GONE);
                mMyEmptyLayout.setVisibility(View.GONE);
                break;
            }
            case STATUS_LOADING: {
                mLoadingLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                mTeacherEmptyLayout.setVisibility(View.GONE);
                mMyEmptyLayout.setVisibility(View.GONE);
                break;
            }
            case STATUS_ERROR: {
                mLoadingLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mTeacherEmptyLayout.setVisibility(View.GONE);
                mMyEmptyLayout.setVisibility(View.GONE);
                break;
            }
            case STATUS_EMPTY: {
                mLoadingLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                // The empty state has separate layouts per tab, so the active tab decides which
                // one is shown.
                if (isShowTeacherSign) {
                    mTeacherEmptyLayout.setVisibility(View.VISIBLE);
                    mMyEmptyLayout.setVisibility(View.GONE);
                } else {
                    mMyEmptyLayout.setVisibility(View.VISIBLE);
                    mTeacherEmptyLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private void loadData() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44464, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The request is keyed on the lesson id, course id and source string that were given to
        // the constructor.
        Net.request(mContext, Lessonvideosign.Input.buildInput(mLessonId, mCourseId, mFrom),
                new Net.SuccessListener<Lessonvideosign>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onResponse(Lessonvideosign response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44480, new Class[]{Lessonvideosign.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The teacher list is converted first, then the my-marks list is replaced,
                        // with a null signlist becoming an empty list. updateView then rebinds
                        // whichever tab is active.
                        translateTeacherSignData(response.teacherList);
                        mMyListItems = response.signlist != null ? response.signlist : new ArrayList<Lessonvideosign.SignlistItem>();
                        updateView();
                    }
                }, new Net.ErrorListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onErrorResponse(NetError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 44482, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // An error appears only when nothing is cached, so a failed refresh leaves
                        // the old items on screen.
                        if (mListItems == null || mListItems.size() == 0) {
                            showStatus(STATUS_ERROR);
                        }
                    }
                });
    }

    private void translateTeacherSignData(List<Lessonvideosign.TeacherListItem> response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 44465, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty teacher list returns early and leaves the previous teacher items in
        // place.
        if (response == null || response.isEmpty()) {
            return;
        }
        if (mTeacherListItems == null) {
            mTeacherListItems = new ArrayList<Lessonvideosign.SignlistItem>();
        } else if (!mTeacherListItems.isEmpty()) {
            // The list is cleared in place rather than replaced, so mListItems, when it aliases
            // this list, sees the new contents.
            mTeacherListItems.clear();
        }
        // Each teacher entry is mapped field by field: text to title, time to signtime, url to
        // jmpUrlForPlayback, and bgImageUrl to pictures.pid.
        for (Lessonvideosign.TeacherListItem listItem : response) {
            Lessonvideosign.SignlistItem signlistItem = new Lessonvideosign.SignlistItem();
            signlistItem.title = listItem.text;
            signlistItem.signtime = listItem.time;
            signlistItem.jmpUrlForPlayback = listItem.url;
            signlistItem.pictures = new Lessonvideosign.SignlistItem.Pictures();
            signlistItem.pictures.pid = listItem.bgImageUrl;
            mTeacherListItems.add(signlistItem);
        }


    }

    /**
     * Re-applies the current tab, which is used after new data arrives.
     */
    private void updateView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44466, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateView(isShowTeacherSign);
    }

    private void updateView(boolean isTeacherSign) {
        if (PatchProxy.proxy(new Object[]{new Byte(isTeacherSign ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44467, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is stored first, because the list choice below and later showStatus calls read
        // it.
        isShowTeacherSign = isTeacherSign;
        if (isTeacherSign) {
            mMyLine.setVisibility(View.INVISIBLE);
            mTeacherLine.setVisibility(View.VISIBLE);
            mMySignTitle.setTextColor(Color.WHITE);
            ChangeSkinUtil.setNormalBgColor(mTeacherLine, mCommonColor, DensityUtil.dp2pxFloat(2f));
            mTeacherSignTitle.setTextColor(ChangeSkinUtil.Color.parseColor(mCommonColor));
        } else {
            mMyLine.setVisibility(View.VISIBLE);
            mTeacherLine.setVisibility(View.INVISIBLE);
            ChangeSkinUtil.setNormalBgColor(mMyLine, mCommonColor, DensityUtil.dp2pxFloat(2f));
            mMySignTitle.setTextColor(ChangeSkinUtil.Color.parseColor(mCommonColor));
            mTeacherSignTitle.setTextColor(Color.WHITE);
        }
        // For example, switching to the my tab with no marks sets mListItems to the empty
        // mMyListItems. updateListViewStatus then sees size 0, and showStatus(STATUS_EMPTY) shows
        // the my-empty layout.
        if (isShowTeacherSign) {
            mListItems = mTeacherListItems;
        } else {
            mListItems = mMyListItems;
        }
        mAdapter.updateList(mListItems, isTeacherSign);
        updateListViewStatus();
    }

    /**
     * Only the two tab titles act here, each switching tabs and logging a tab event. Any other id
     * falls through and does nothing, which still consumes the tap.
     */
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 44468, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.tv_sign_list_title) {
            updateView(false);
            StatisticsLogger.log(LiveStatEvent.SIGN_LIST_MY_TAB_CLICK.eventId, new String[]{"lessonID", mLessonId + "", "courseID", mCourseId + ""});
            return;
        } else if (v.getId() == R.id.tv_sign_list_teacher_title) {
            updateView(true);
            StatisticsLogger.log(LiveStatEvent.SIGN_LIST_TEACHER_TAB_CLICK.eventId, new String[]{"lessonID", mLessonId + "", "courseID", mCourseId + ""});
            return;
        }

    }

    public interface OnSignListListener {
        void onClick();
    }
}
