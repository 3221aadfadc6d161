package melbeTec.utils;

/**
 * Runs tasks one after another. Each task starts the next with runNextTask() when its own work
 * (possibly asynchronous) is done; after the last one the listener's onSucesso is called. A task
 * whose onExecute throws stops the queue and the listener gets onErro.
 */
public class TaskQueue {

	public interface Listener {
		void onSucesso();

		void onErro(Exception e);
	}

	public static abstract class Task {
		private TaskQueue mQueue;
		private boolean mConcluida;

		public abstract void onExecute() throws Exception;

		/** Ends this task and starts the next one; only the first call counts. */
		public void runNextTask() {
			// Also a no-op before the queue has started the task, since mQueue is set only then.
			if (mConcluida || mQueue == null)
				return;
			mConcluida = true;
			mQueue.executarProxima();
		}
	}

	private final Listener mListener;
	private final Task[] mTasks;
	private int mIndice;

	private TaskQueue(Listener listener, Task[] tasks) {
		mListener = listener;
		mTasks = tasks == null ? new Task[0] : tasks;
	}

	public static void executeTaskQueue(Listener listener, Task... tasks) {
		new TaskQueue(listener, tasks).executarProxima();
	}

	private void executarProxima() {
		// An empty or null task list goes straight to onSucesso.
		if (mIndice >= mTasks.length) {
			if (mListener != null)
				mListener.onSucesso();
			return;
		}
		// The index advances before onExecute, so a runNextTask called inside onExecute starts the
		// next task at once, nesting the calls.
		Task task = mTasks[mIndice++];
		task.mQueue = this;
		try {
			task.onExecute();
		} catch (Exception e) {
			if (mListener != null)
				mListener.onErro(e);
		}
	}
}
