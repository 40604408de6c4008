/*
 * Checks that MessageCount keeps separate reported and suppressed counters for each of the five
 * log4j levels from DEBUG to FATAL, and that reset sets them all to zero.
 */
package com.ralnoro.services.logging;

import static org.junit.Assert.assertArrayEquals;

import org.apache.log4j.Level;
import org.junit.Test;

public class MessageCountTest {

   private static int[] counts(MessageCount count) {
      return new int[] {count.getReportedDebugCount(), count.getReportedInfoCount(), count.getReportedWarnCount(),
         count.getReportedErrorCount(), count.getReportedFatalCount(), count.getSuppressedDebugCount(),
         count.getSuppressedInfoCount(), count.getSuppressedWarnCount(), count.getSuppressedErrorCount(),
         count.getSuppressedFatalCount()};
   }

   @Test
   public void countsEachLevelInItsOwnCounterUntilReset() {
      MessageCount count = new MessageCount();
      int[] levels = {Level.DEBUG_INT, Level.INFO_INT, Level.WARN_INT, Level.ERROR_INT, Level.FATAL_INT};
      for (int i = 0; i < levels.length; i++) {
         // Level i is reported i+1 times and suppressed once, giving reported counts 1 to 5 and
         // suppressed counts of 1.
         for (int n = 0; n <= i; n++) {
            count.incrementCount(levels[i], true);
         }
         count.incrementCount(levels[i], false);
      }
      // TRACE and ALL lie outside the five levels and change no counter.
      count.incrementCount(Level.TRACE_INT, true);
      count.incrementCount(Level.ALL_INT, false);
      assertArrayEquals(new int[] {1, 2, 3, 4, 5, 1, 1, 1, 1, 1}, counts(count));

      count.reset();
      assertArrayEquals(new int[10], counts(count));
   }
}
