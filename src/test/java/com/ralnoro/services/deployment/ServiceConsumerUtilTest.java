/*
 * Runs ServiceConsumerUtil.renameConsumer against a temporary copy of the example metadata store
 * and compares the store's text afterwards. Each argument array names a server, repository and
 * deployment plus the old and new consumer names, and a rename is expected to replace every Name
 * attribute equal to the old name and nothing else. Failures are checked through the cause of the
 * ServiceException that the method throws.
 */
package com.ralnoro.services.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.services.ExampleStore;
import com.ralnoro.services.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.commons.cli.ParseException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class ServiceConsumerUtilTest {

   @Rule
   public final ExampleStore store = new ExampleStore();
   /**
    * Kept so that restoreSystemIn can put back the real standard input after the tests that
    * replace it with a byte stream.
    */
   private final InputStream _systemIn = System.in;

   @After
   public void restoreSystemIn() {
      System.setIn(_systemIn);
   }

   /**
    * Builds the 12 connection, deployment and rename entries and appends the authentication
    * entries after them; with the 4 default entries of the short overload the array holds 16.
    */
   private static String[] args(String repository, String deployment, String oldName, String newName,
         String... auth) {
      String[] base = {"-metaserver", "localhost", "-metaport", "8561", "-metarepository", repository,
         "-serviceDeploymentName", deployment, "-serviceConsumerName", oldName,
         "-serviceConsumerNameNew", newName};
      String[] all = new String[base.length + auth.length];
      System.arraycopy(base, 0, all, 0, base.length);
      System.arraycopy(auth, 0, all, base.length, auth.length);
      return all;
   }

   private static String[] args(String repository, String deployment, String oldName, String newName) {
      return args(repository, deployment, oldName, newName, "-metauser", "admin", "-metapass", "secret");
   }

   @Test
   public void renamesTheConsumerInEveryServiceOfTheDeployment() throws Exception {
      ServiceConsumerUtil.renameConsumer(args("Foundation", "Services Deployment", "Remote Services", "Remote Services 2"));

      String expected = store.original.replace("Name=\"Remote Services\"", "Name=\"Remote Services 2\"");
      // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is
      // exactly how often the old name occurs, three times here.
      assertEquals(3, store.original.split("Name=\"Remote Services\"", -1).length - 1);
      assertEquals(expected, store.read());

      // the old name is used nowhere now: a second run changes nothing
      ServiceConsumerUtil.renameConsumer(args("Foundation", "Services Deployment", "Remote Services", "Remote Services 2"));
      assertEquals(expected, store.read());
   }

   @Test
   public void readsThePasswordFromStandardInput() throws Exception {
      System.setIn(new ByteArrayInputStream("secret\n".getBytes()));
      ServiceConsumerUtil.renameConsumer(args("Foundation", "Services Deployment", "Portal Web Application",
         "Portal", "-metauser", "admin", "-metapassOnStdin", "true", "-isPrompting", "true"));
      assertEquals(store.original.replace("Name=\"Portal Web Application\"", "Name=\"Portal\""), store.read());

      System.setIn(new ByteArrayInputStream(new byte[0]));
      // Empty standard input gives no password to read, and the cause expected is then
      // IllegalArgumentException.
      assertCauseOfFailure(IllegalArgumentException.class, args("Foundation", "Services Deployment",
         "Portal", "Other", "-metauser", "admin", "-metapassOnStdin", "true"));
   }

   @Test
   public void failsOnUnknownRepositoryDeploymentOrStoreAndOnMissingOption() throws Exception {
      assertCauseOfFailure(IllegalArgumentException.class, args("Unknown", "Services Deployment", "Remote Services", "X"));
      assertCauseOfFailure(IllegalArgumentException.class, args("Foundation", "Unknown", "Remote Services", "X"));
      // No -serviceConsumerNameNew option is given, so parsing the arguments fails.
      assertCauseOfFailure(ParseException.class, new String[] {"-metaserver", "localhost", "-metaport", "8561",
         "-metarepository", "Foundation", "-metauser", "admin", "-metapass", "secret",
         "-serviceDeploymentName", "Services Deployment", "-serviceConsumerName", "Remote Services"});
      // A file that does not exist makes the connection fail with RemoteException, and the example
      // copy must stay untouched.
      System.setProperty("metadata.store", store.path + ".missing");
      assertCauseOfFailure(java.rmi.RemoteException.class, args("Foundation", "Services Deployment", "Remote Services", "X"));
      assertEquals(store.original, store.read());
   }

   @Test
   public void changesNothingForAConsumerThatNothingUses() throws Exception {
      ServiceConsumerUtil.renameConsumer(args("Foundation", "Services Deployment", "Nobody", "Somebody"));
      assertEquals(store.original, store.read());
   }

   /**
    * Passes only when renameConsumer throws ServiceException whose cause is of the given class;
    * any other exception propagates and fails the test.
    */
   private static void assertCauseOfFailure(Class cause, String[] arguments) {
      try {
         ServiceConsumerUtil.renameConsumer(arguments);
         fail("ServiceException expected");
      } catch (ServiceException e) {
         assertTrue(e.getCause().toString(), cause.isInstance(e.getCause()));
      }
   }
}
