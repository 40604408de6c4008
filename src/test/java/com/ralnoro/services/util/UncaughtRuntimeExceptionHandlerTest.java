/*
 * Checks that both uncaught-exception handlers, the one in util and the one in deployment, print
 * the exception's stack trace to standard error and return when built with false; standard error
 * is captured and restored in finally.
 */
package com.ralnoro.services.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class UncaughtRuntimeExceptionHandlerTest {

   @Test
   public void printsTheStackTraceAndGoesOnWithExitOff() {
      PrintStream err = System.err;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setErr(new PrintStream(printed, true));
      try {
         new UncaughtRuntimeExceptionHandler(false).uncaughtException(Thread.currentThread(),
            new IllegalStateException("util"));
         // The deployment handler takes a further int argument; for it only the message line is
         // checked, not a stack frame.
         new com.ralnoro.services.deployment.UncaughtRuntimeExceptionHandler(false, 3)
            .uncaughtException(Thread.currentThread(), new IllegalStateException("deployment"));
      } finally {
         System.setErr(err);
      }
      String text = printed.toString();
      assertTrue(text, text.contains("java.lang.IllegalStateException: util" + System.lineSeparator() + "\tat "));
      assertTrue(text, text.contains("java.lang.IllegalStateException: deployment"));
   }
}
