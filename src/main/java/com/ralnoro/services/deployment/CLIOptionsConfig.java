package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.text.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.cli.Option;

/**
 * Utility class for creating command line options that control how the configuration tools take
 * their values.
 */
public final class CLIOptionsConfig {

   /**
    * A class for creating command line options that control how the configuration tools take
    * their values.
    */
   public CLIOptionsConfig() {
   }

   /**
    * Returns the name of the option used to specify whether a prompt is shown for a value read
    * from standard input.
    */
   public String getNameOfOptionIsPrompting() {
      return "isPrompting";
   }

   /**
    * Returns an <code>Option</code> used to specify whether a prompt is shown for a value read from
    * standard input.
    */
   public Option createOptionIsPrompting() {
      // Built like the metadata options: it takes a value, and its description and argument name
      // come from this package's bundle under keys formed from the name.
      return CLIOptionsMeta.createOption(getNameOfOptionIsPrompting());
   }

   /**
    * Reads the value of an option from one line of standard input.
    *
    * @param optionName   the name of the option whose value is read.
    * @param prompt       the prompt to print first, or <code>null</code> for none.
    * @param defaultValue the value returned when nothing is read.
    * @return the line read, or <code>defaultValue</code> when nothing is read.
    * @throws ServiceException if standard input cannot be read.
    */
   public static String getOptionValueFromSystemIn(String optionName, String prompt,
         String defaultValue) throws ServiceException {
      if (prompt != null) {
         // Printed without a newline and flushed, so the prompt shows on the same line before the
         // read blocks.
         System.out.print(prompt);
         System.out.flush();
      }
      try {
         String value = new BufferedReader(new InputStreamReader(System.in)).readLine();
         // End of input (null) and an empty line both give the default, so pressing Enter alone
         // keeps it.
         return (value == null || value.length() == 0) ? defaultValue : value;
      } catch (IOException e) {
         // The option name is in the message, so the user knows which value could not be read.
         throw new ServiceException(Message.format(RB.getResources(),
            "CLIOptionsConfig.readSystemIn.ex.fmt.txt", optionName, e.getMessage()));
      }
   }
}
