package com.solsatra.glf;

/**
 * Ends the game: run on the UI thread, it finishes the activity.
 */
final class ExitTask implements Runnable {
	private final GL2JNIActivity activity;

	ExitTask(GL2JNIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
