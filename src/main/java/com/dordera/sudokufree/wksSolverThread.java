package com.dordera.sudokufree;

/**
 * Runs the solver on a background thread. Only the latest instance is tracked, and it is cleared
 * when its own run finishes.
 */
class wksSolverThread extends Thread
{
	static SudokuAndroidActivity activity = null;
	static wksSolverThread wdtinstance = null;
	private wksSolverThread()
	{
		  wdtinstance = this;
	}
	public static wksSolverThread getInstance(SudokuAndroidActivity act)
	{
		  // The activity is static, so a new request replaces the target for any thread still
		  // running.
		  activity = act;
		  
		  if (wdtinstance != null )
		  {
			  try {
			  // Any earlier solver thread is suspended before a new one is made; Thread.suspend is
			  // deprecated and may throw on newer runtimes, so failures are only logged.
			  wdtinstance.suspend();
			  }
			  catch (Exception e)
			  {
				  e.printStackTrace();
			  }
		  }
		  wdtinstance = new wksSolverThread();
		  return wdtinstance;
	}

	@Override
	public void run() {
		if (activity != null)
		{
			activity.solve1helper();
		}
		if (wdtinstance == this)
			wdtinstance = null;
	}
}
