package com.ralnoro.services.deployment;

/**
 * Utility class for exiting a Java application upon an unexpected exception.
 */
public final class UncaughtRuntimeExceptionHandler implements Thread.UncaughtExceptionHandler {

   /**
    * Creates the class.
    *
    * @param isExitOnException <em>true</em> if the application should exit on an unhandled exception
    */
   public UncaughtRuntimeExceptionHandler(boolean isExitOnException) {
      // -100 sets an unexpected runtime failure apart from the -1 that main uses for handled
      // errors.
      this(isExitOnException, -100);
   }

   /**
    * Creates the class.
    *
    * @param isExitOnException <em>true</em> if the application should exit on an unhandled exception
    * @param exitCode          the exit code to produce upon an unexpected exception
    */
   public UncaughtRuntimeExceptionHandler(boolean isExitOnException, int exitCode) {
      // remember if should exit
      _isExitOnException = isExitOnException;
      // the exit code
      _exitCode = exitCode;
   }

   /**
    * Handles an unexpected exception.
    *
    * @param thread    the thread that encountered the exception
    * @param throwable the unexpected exception
    */
   public void uncaughtException(Thread thread, Throwable throwable) {
      try {
         // The exit runs in finally so that the process still ends even if printing the stack
         // trace throws.
         throwable.printStackTrace();
      }
      finally {
         if (_isExitOnException) {
            System.exit(_exitCode);
         }
      }
   }

   /**
    * Indicates whether the application should exit upon an unexpected exception.
    */
   final boolean _isExitOnException;

   /**
    * The exit code to produce upon an unexpected exception.
    */
   final int _exitCode;
}
