package com.dordera.sudokufree;

/**
 * Runs the solver on a background thread. Only the latest instance is tracked, and it is cleared
 * when its own run finishes.
 */
class wksSolverThread extends Thread
{
	static SudokuAndroidActivity activity = null;
	static wksSolverThread instance = null;
	private wksSolverThread()
	{
		  instance = this;
	}
	public static wksSolverThread getInstance(SudokuAndroidActivity act)
	{
		  // The activity is static, so a new request replaces the target for any thread still
		  // running.
		  activity = act;
		  
		  if (instance != null )
		  {
			  try {
			  // Any earlier solver thread is suspended before a new one is made; Thread.suspend is
			  // deprecated and may throw on newer runtimes, so failures are only logged.
			  instance.suspend();
			  }
			  catch (Exception e)
			  {
				  e.printStackTrace();
			  }
		  }
		  instance = new wksSolverThread();
		  return instance;
	}

	@Override
	public void run() {
		if (activity != null)
		{
			activity.solve1helper();
		}
		if (instance == this)
			instance = null;
	}
}
