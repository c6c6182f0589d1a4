package org.appcelerator.titanium;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's activity, where it starts. It makes the TiContext, and hands each activity result
 * back to whoever started that activity for a result.
 */
public class TiActivity extends Activity
{
	private final Map<Integer, BiConsumer<Integer, Intent>> resultHandlers = new HashMap<>();
	/**
	 * Each launch takes a new code, so a pending handler is never replaced by a later launch.
	 */
	private int nextRequestCode = 1;
	private TiContext tiContext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The TiContext exists only after onCreate; before that, getTiContext returns null.
		tiContext = new TiContext(this);
	}

	public TiContext getTiContext()
	{
		return tiContext;
	}

	/** Starts intent; resultHandler gets the result code and data when it ends. */
	public void launchActivityForResult(Intent intent, BiConsumer<Integer, Intent> resultHandler)
	{
		int requestCode = nextRequestCode++;
		// The handler is registered before the start, so a result delivered at once still finds
		// it.
		resultHandlers.put(requestCode, resultHandler);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Removing the handler makes it run once. A result with a code not issued here is ignored.
		BiConsumer<Integer, Intent> resultHandler = resultHandlers.remove(requestCode);
		if (resultHandler != null) {
			resultHandler.accept(resultCode, data);
		}
	}
}
