/*
 * Shows a list of marked moments as RecyclerView rows, each with a formatted time, a title, a
 * screenshot with rounded corners, a type icon and a delete button. Callers replace the list
 * through updateList or setData. Both go through doUpdate, which redraws the rows and then fires
 * the update callback. A delete request's callback goes through doUpdate the same way. A delete
 * asks for confirmation in a dialog, sends LessonSignRequest.deleteSign with the lesson id and the
 * mark's signtime, and removes the item when the request calls back. Tapping a row hands its item
 * to the seek callback. Every method first asks PatchProxy and, when that reports the call as
 * supported, returns at once, with the proxy's result where there is one.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.label;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.image.loader.Transformation;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.statistics.StatisticsLogger;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.Lessonvideosign;
import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.livecommon.event.LiveEvents;
import com.baidu.homework.livecommon.request.LessonSignRequest;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.lib_teaching_mvp_ui.R;
import com.dradenor.course_ai.player.AiPlayerUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.MvpExitDialogHelper;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

import java.util.ArrayList;
import java.util.List;

public class SignListAdapter extends RecyclerView.Adapter<SignListAdapter.Holder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The adapter holds the caller's list object itself, not a copy, so removals made after a
     * delete also change the list the caller passed in.
     */
    private List<Lessonvideosign.SignlistItem> mList = new ArrayList<>();
    private Activity mActivity;
    /**
     * The lesson id goes into the delete statistics event and the delete request; the course id
     * goes only into the event.
     */
    private int mLessonId;
    private int mCourseId;
    /**
     * Only stored, returned by getDeleteStatus and followed by a redraw; row binding decides the
     * delete button's visibility from isTeacherSign instead.
     */
    private boolean showDelete = false;
    /**
     * When true, every row hides both the delete button and the type icon; only updateList sets
     * it.
     */
    private boolean isTeacherSign = false;
    /**
     * A 4 dp rounded-corner transformation, built once in the constructor and shared by every
     * row's screenshot.
     */
    private Transformation transformer;

    /**
     * Called with null after each replacement or deletion that goes through doUpdate; the argument
     * carries no data.
     */
    private ResultCallback mCallback;
    private ResultCallback<Lessonvideosign.SignlistItem> mSeekCallback;

    public SignListAdapter(Activity mActivity, int lessonId, int courseId,
                           List<Lessonvideosign.SignlistItem> list) {
        this.mActivity = mActivity;
        this.mLessonId = lessonId;
        this.mCourseId = courseId;
        this.mList = list;
        transformer = new Transformation.RoundedCorners(DensityUtil.dp2px(4.0F));
    }

    /**
     * 更新数据
     */
    public void updateList(List<Lessonvideosign.SignlistItem> list, boolean isTeacherList) {
        // The boolean is passed to PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{list, new Byte(isTeacherList ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 44531, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Replaced by reference. isTeacherList then switches every row between the teacher layout
        // and the own-marks layout.
        mList = list;
        isTeacherSign = isTeacherList;
        doUpdate();
    }

    /**
     * 更新数据回顾列表
     */
    public void setData(List<Lessonvideosign.SignlistItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 44532, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike updateList, this leaves isTeacherSign as it was.
        mList = list;
        doUpdate();
    }

    /**
     * 是否展示删除按钮
     */
    public void setShowDelete(boolean showDelete) {
        if (PatchProxy.proxy(new Object[]{new Byte(showDelete ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 44533, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.showDelete = showDelete;
        // Redraws without firing the update callback, unlike doUpdate.
        notifyDataSetChanged();
    }

    /**
     * 设置更新回调
     */
    public void setUpdateCallback(ResultCallback callback) {
        mCallback = callback;
    }

    /**
     * 点击条目回调
     */
    public void setOnViewItemClickListener(ResultCallback<Lessonvideosign.SignlistItem> callback) {
        mSeekCallback = callback;
    }

    /**
     * 更新
     */
    private void doUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.callback(null);
        }
    }

    public boolean getDeleteStatus() {
        return showDelete;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 44535, new Class[]{ViewGroup.class, Integer.TYPE}, Holder.class);
        if (result.isSupported) {
            return (Holder) result.result;
        }
        // RecyclerView reuses each inflated view for other positions, so onBindViewHolder must set
        // every field that can differ between rows.
        View content = LayoutInflater.from(mActivity).inflate(R.layout.live_base_mix_sign_item_layout, null);
        return new Holder(content);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 44536, new Class[]{Holder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // signtime is narrowed to int and then formatted by AiPlayerUtil.stringForTime.
        holder.signTime.setText(AiPlayerUtil.stringForTime((int) mList.get(position).signtime));
        holder.signContent.setText(mList.get(position).title);
        holder.signScreenImage.bind(PictureUrlUtils.getPictureUrl(mList.get(position).pictures.pid), 0, 0, transformer);
        // Both branches are needed because holders are reused: without them, a button hidden for
        // one list would stay hidden after a switch.
        if (isTeacherSign) {
           holder.deleteSign.setVisibility(View.GONE);
        } else {
            holder.deleteSign.setVisibility(View.VISIBLE);
        }

        if (!mList.get(holder.getAdapterPosition()).title.equals("很重要")) {
            mList.get(holder.getAdapterPosition()).title.equals("我没懂");
        }

        // Listeners are reattached on every bind. They capture the holder, not the bound position,
        // so at click time they read the holder's current position.
        holder.deleteSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44541, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The event is logged when the button is tapped, before the dialog opens, so
                // deletes that are later cancelled are counted too.
                StatisticsLogger.logEvent(LiveEvents.SIGN_DELETE.eventId
                        , "lessonID", "" + mLessonId
                        , "courseID", "" + mCourseId);

                MvpExitDialogHelper helper = new MvpExitDialogHelper();
                helper.init(mActivity);
                helper.updateAttrs("确认要删除选中的标记吗？", null, "取消", "删除");
                helper.setListener(new OnDialogBtnClickListener() {
                    @Override
                    public void onConfirmClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44542, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The position is read again at confirm time because rows may have moved
                        // or been removed while the dialog was open. NO_POSITION (-1) or an
                        // out-of-range value drops the delete without a request.
                        int position = holder.getAdapterPosition();
                        if (position >= 0 && position < mList.size()) {
                            // The item object is captured so the later removal targets this mark
                            // even if positions shift before the request answers.
                            final Lessonvideosign.SignlistItem deleted = mList.get(position);
                            LessonSignRequest.deleteSign(mActivity, mLessonId, deleted.signtime, new ResultCallback() {
                                @Override
                                public void callback(Object result) {
                                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 44543, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // The result is not inspected; the deleted mark's row is
                                    // removed whenever this callback fires, wherever it is now.
                                    mList.remove(deleted);
                                    doUpdate();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                helper.show();
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44544, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Requires setOnViewItemClickListener to have been called. Any exception is
                    // caught and printed, so a tap with no listener, or while the position is -1,
                    // does nothing; that includes an exception thrown by the callback itself.
                    mSeekCallback.callback(mList.get(holder.getAdapterPosition()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // For own marks, titletype 0 to 3 selects the default, important, not-understood or custom
        // icon. Any other value keeps whatever image this reused holder showed before.
        if (isTeacherSign) {
            holder.signIcon.setVisibility(View.GONE);
        } else {
            holder.signIcon.setVisibility(View.VISIBLE);
            switch (mList.get(position).titletype) {
                case 0:
                    holder.signIcon.setImageResource(R.drawable.live_video_icon_sign_default);
                    break;
                case 1:
                    holder.signIcon.setImageResource(R.drawable.mix_label_important_icon);
                    break;
                case 2:
                    holder.signIcon.setImageResource(R.drawable.mix_label_no_understand_icon);
                    break;
                case 3:
                    holder.signIcon.setImageResource(R.drawable.mix_label_custom_icon);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44537, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty here.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated view; itemLayout is the area whose tap triggers
     * the seek callback.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public TextView signTime;
        public TextView signContent;
        public TextView deleteSign;
        public RecyclingImageView signScreenImage;
        public ImageView signIcon;
        public View root;
        public LinearLayout itemLayout;

        public Holder(View itemView) {
            super(itemView);
            signTime = itemView.findViewById(R.id.tv_playback_sign_time);
            signContent = itemView.findViewById(R.id.tv_playback_sign_content);
            deleteSign = itemView.findViewById(R.id.iv_playback_sign_delete);
            signIcon = itemView.findViewById(R.id.tv_playback_sign_icon);
            signScreenImage = itemView.findViewById(R.id.tv_playback_sign_screen);
            root = itemView.findViewById(R.id.rl_playback_sign_item_root);
            itemLayout = itemView.findViewById(R.id.tv_playback_sign_right);
        }
    }

}
