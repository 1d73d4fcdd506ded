/*
 * Base for steps in a mixed download entry sequence: a subclass does its work in executeTask and
 * reports the outcome through taskStart, then taskSuccess or taskError. Each report updates a
 * shared status field and posts the matching TaskListener callback to the main looper, so
 * listeners run on the main thread whatever thread reports. Success and failure call cleanTask
 * before posting. Debug builds throw if either is reached while the status is not RUNNING.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.download.base.info.DownloadInfo;
import com.baidu.homework.livecommon.LiveAccount;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.status.DownControlStatus;

public abstract class EntryTask {

	public static ChangeQuickRedirect changeQuickRedirect;
	protected static final String TAG = "MixEntryTask";
	private TaskListener listener;
	/**
	 * taskStart moves this from INIT to RUNNING, and then taskSuccess or taskError moves it to
	 * SUCCESS or FAIL; nothing here moves it back to INIT.
	 */
	private TaskStatus status = TaskStatus.INIT;
	private boolean isExecutable;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public abstract void executeTask();

	public abstract void cleanTask();

	public abstract void notifyDownloadStatus(DownloadInfo downloadInfo, DownControlStatus status);

	public EntryTask(boolean isExecutable) {
		this.isExecutable = isExecutable;
	}

	public void setTaskListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setExecutable(boolean isExecutable) {
		// Only a false flag can be overwritten, so once the task is executable a later call with
		// false leaves it executable.
		if (this.isExecutable == false) {
			this.isExecutable = isExecutable;
		}
	}

	public boolean isExecutable() {
		return isExecutable;
	}

	public final void taskStart() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46107, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Status changes before the post, so isTaskRunning is already true on the reporting thread
		// before onStart runs.
		status = TaskStatus.RUNNING;
		mainHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46111, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				if (listener != null) {
					listener.onStart(EntryTask.this);
				}
			}
		});
	}

	public final void taskSuccess() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46108, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Outside debug builds a report without taskStart is accepted and the status still
		// changes.
		if (status != TaskStatus.RUNNING) {
			if (LiveAccount.isDebug()) {
				throw new RuntimeException("没有执行任务开启方法taskStart");
			}
		}
		status = TaskStatus.SUCCESS;
		// cleanTask runs on the calling thread before the listener is notified, so onSuccess sees
		// an already cleaned task.
		cleanTask();
		mainHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46112, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				if (listener != null) {
					listener.onSuccess(EntryTask.this);
				}
			}
		});
	}

	public final void taskError(final String msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 46109, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (status != TaskStatus.RUNNING) {
			if (LiveAccount.isDebug()) {
				throw new RuntimeException("没有执行任务开启方法taskStart");
			}
		}
		status = TaskStatus.FAIL;
		cleanTask();
		mainHandler.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46113, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				if (listener != null) {
					listener.onFail(EntryTask.this, msg);
				}
			}
		});
	}

	/**
	 * True for any state after INIT, including SUCCESS and FAIL, so it tells whether the task was
	 * started rather than whether it is still working.
	 */
	public boolean isTaskRunning() {
		return status != TaskStatus.INIT;
	}

	/**
	 * 任务是否成功
	 */
	public boolean isTaskSuccess() {
		return status == TaskStatus.SUCCESS;
	}

	@Override
	public String toString() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46110, new Class[0], String.class);
		return result.isSupported ? (String) result.result : "{" + getClass().getSimpleName() + ", isExecutable=" + isExecutable + ", status=" + status + '}';
	}

	public interface TaskListener {
		void onFail(EntryTask task, String errorMsg);

		default void onStart(EntryTask task) {
			//任务开始
		}

		void onSuccess(EntryTask task);
	}

	public enum TaskStatus {
		INIT, RUNNING, SUCCESS, FAIL;
		public static ChangeQuickRedirect changeQuickRedirect;
	}

}
