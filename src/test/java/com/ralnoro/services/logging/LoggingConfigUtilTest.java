/*
 * Runs LoggingConfigUtil.updateFileOutputPaths on a temporary copy of the example store, with
 * options naming an old and a new log directory and file name, then checks the stored text and the
 * printed file list.
 */
package com.ralnoro.services.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.services.ExampleStore;
import com.ralnoro.services.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;

public class LoggingConfigUtilTest {

   @Rule
   public final ExampleStore store = new ExampleStore();

   /**
    * Moves log files from oldDirectory to /srv/logs and renames oldFile to Services.log; files of
    * other names only change directory, as Audit.log shows.
    */
   private static void update(String oldDirectory, String oldFile) throws ServiceException {
      LoggingConfigUtil.updateFileOutputPaths(new String[] {"-metaserver", "localhost", "-metaport", "8561",
         "-metarepository", "Foundation", "-metauser", "admin", "-metapass", "secret",
         "-serviceDeploymentName", "Services Deployment", "-oldDirectoryName", oldDirectory,
         "-newDirectoryName", "/srv/logs", "-oldFileName", oldFile, "-newFileName", "Services.log"});
   }

   @Test
   public void rewritesOnlyTheFileOutputPaths() throws Exception {
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      // Standard output is captured because the new file list is printed between new.logging.files
      // markers, separated by semicolons; finally restores it even when the update fails.
      System.setOut(new PrintStream(printed, true));
      try {
         update("/var/log/services", "Platform.log");
      } finally {
         System.setOut(out);
      }
      assertTrue(printed.toString(), printed.toString().contains(
         "new.logging.files===/srv/logs/Services.log;/srv/logs/Audit.log===new.logging.files"));
      assertEquals(store.original.replace("/var/log/services/Platform.log", "/srv/logs/Services.log")
         .replace("/var/log/services/Audit.log", "/srv/logs/Audit.log"), store.read());
   }

   @Test
   public void storesNothingWhenNothingMatches() throws Exception {
      // Neither /var/log nor Services.log matches the stored paths, so the store stays as it was.
      update("/var/log", "Services.log");
      assertEquals(store.original, store.read());
   }

   @Test
   public void failsWithoutALoggingServiceOrItsStoredConfiguration() throws Exception {
      // Renaming the service interface leaves no logging service to find; the second case removes
      // the TextStore that holds its configuration.
      store.write(store.original.replace("logging.LoggingServiceInterface", "logging.Other"));
      assertFails();
      store.write(store.original.replaceFirst("(?s)<TextStore Id=\"A5RN0001.AW000001\">.*?</TextStore>", ""));
      assertFails();
   }

   private static void assertFails() {
      try {
         update("/var/log/services", "Platform.log");
         fail("ServiceException expected");
      } catch (ServiceException e) {
         // expected
      }
   }
}
