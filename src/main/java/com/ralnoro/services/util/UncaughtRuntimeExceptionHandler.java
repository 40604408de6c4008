package com.ralnoro.services.util;

/**
 * An implementation of the <code>Thread.UncaughtExceptionHandler</code> used to
 * handle <code>uncaughtException</code> calls from a thread.
 * <p>
 * This implementation will print out the uncaught exception's stack trace. 
 * If requested for the initial construction of the <code>UncaughtRuntimeExceptionHandler</code>,
 * <code>System.exit</code> is then called to end the process. Optionally another exit code
 * may be specified to be used when exiting the process. If an exit
 * code is <b>not</b> supplied, the VM will exit with the value -100 to identify that the process exited because of 
 * an uncaught exception.
 * @see java.lang.ThreadGroup
 */
public final class UncaughtRuntimeExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler
{
  /**
   * Exit on exception.
   */
  final boolean _isExitOnException;
  /**
   * Exit code.
   */
  final int _exitCode;
  
  /**
   * Constructs an instance of the <code>UncaughtRuntimeExceptionHandler</code>
   * that exits with code -100.
   *
   * @param isExitOnException Specifies if the handled exception should terminate the program.
   */
  public UncaughtRuntimeExceptionHandler(boolean isExitOnException)
	{    
    this(isExitOnException, -100);
	}
  
  /**
   * Constructs an instance of the <code>UncaughtRuntimeExceptionHandler</code>.
   *
   * @param isExitOnException Specifies if the handled exception should terminate the program.
   * @param exitCode The exit code used when terminating the program.
   */
  public UncaughtRuntimeExceptionHandler(boolean isExitOnException, int exitCode)
	{
    _isExitOnException = isExitOnException;
		_exitCode = exitCode;
	}
   
    /**
     * Prints the stacktrace of the supplied throwable and, if configured,
     * exits the process.
     *
   * @param thread The current thread.
     * @param throwable The throwable to print.
     */
    public void uncaughtException(Thread thread,  Throwable throwable)
    {
    try
    {
      // Printing sits in try so that even if it throws, the finally block still honours the exit
      // setting.
      throwable.printStackTrace();
    }
    finally
    {
      // When exit is disabled the thread simply ends after the trace is printed and the process
      // keeps running.
      if(_isExitOnException)
        {
          // Exit runs after printing, so the trace is written before the process ends; with the
          // one-argument constructor the code is -100, otherwise the supplied value is used.
          System.exit(_exitCode);
        }
      }
    }
}
