/*
 * Checks the command-line option builders by reflection: every public method whose name starts
 * with createOption is invoked, and the option it returns must take an argument and have a
 * non-empty name, description and argument name. The expected counts pin how many such methods
 * each builder has, so adding or removing an option means changing the number here.
 */
package com.ralnoro.services.deployment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.services.logging.CLIOptionsLoggingService;

import java.lang.reflect.Method;

import org.apache.commons.cli.Option;
import org.junit.Test;

public class CLIOptionsTest {

   /**
    * Creates every option of the builder and returns how many there are.
    */
   private static int assertOptionsResolve(Object builder) throws Exception {
      int created = 0;
      // getMethods also returns public inherited methods, so options that a builder inherits are
      // created and counted too.
      for (Method method : builder.getClass().getMethods()) {
         if (method.getName().startsWith("createOption")) {
            Option option = (Option) method.invoke(builder);
            String name = method.getName();
            assertTrue(name, option.hasArg());
            assertFalse(name, option.getOpt().isEmpty());
            assertFalse(name, option.getDescription().isEmpty());
            assertFalse(name, option.getArgName().isEmpty());
            created++;
         }
      }
      return created;
   }

   @Test
   public void everyOptionHasItsNameValueAndTexts() throws Exception {
      assertEquals(12, assertOptionsResolve(new CLIOptionsServiceDeployment()));
      assertEquals(4, assertOptionsResolve(new CLIOptionsLoggingService()));
      assertEquals(8, assertOptionsResolve(new CLIOptionsMeta()));
      assertEquals(1, assertOptionsResolve(new CLIOptionsConfig()));
      assertEquals("metapassOnStdin", new CLIOptionsMeta().createOptionPasswordOnStdin().getOpt());
      assertEquals("isPrompting", new CLIOptionsConfig().createOptionIsPrompting().getOpt());
   }
}
