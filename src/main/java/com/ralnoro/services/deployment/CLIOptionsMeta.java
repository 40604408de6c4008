package com.ralnoro.services.deployment;

import org.apache.commons.cli.Option;

/**
 * Utility class for creating command line options to specify the metadata server connection
 * options and authentication options.
 */
public final class CLIOptionsMeta {

   /**
    * A class for creating command line options to specify the metadata server connection options
    * and authentication options.
    */
   public CLIOptionsMeta() {
   }

   /**
    * Returns the name of the option used to specify the host name of the metadata server.
    */
   public String getNameOfOptionServer() {
      // These names are also the keys createMdStore looks up in its options map and part of the
      // resource keys built in createOption, so renaming one means changing those keys too.
      return "metaserver";
   }

   /**
    * Returns the name of the option used to specify the port of the metadata server.
    */
   public String getNameOfOptionPort() {
      return "metaport";
   }

   /**
    * Returns the name of the option used to specify the name of the metadata repository.
    */
   public String getNameOfOptionRepository() {
      return "metarepository";
   }

   /**
    * Returns the name of the option used to specify the user that connects to the metadata server.
    */
   public String getNameOfOptionUser() {
      return "metauser";
   }

   /**
    * Returns the name of the option used to specify the password of the user.
    */
   public String getNameOfOptionPassword() {
      return "metapass";
   }

   /**
    * Returns the name of the option used to specify whether the password is read from standard
    * input.
    */
   public String getNameOfOptionPasswordOnStdin() {
      return "metapassOnStdin";
   }

   /**
    * Returns the name of the option used to specify the security package list for integrated
    * authentication.
    */
   public String getNameOfOptionSecPackageList() {
      return "metasecpkglist";
   }

   /**
    * Returns the name of the option used to specify the service principal name of the metadata
    * server.
    */
   public String getNameOfOptionSPN() {
      return "metaspn";
   }

   /**
    * Returns an <code>Option</code> used to specify the host name of the metadata server.
    */
   public Option createOptionMetaServer() {
      return createOption(getNameOfOptionServer());
   }

   /**
    * Returns an <code>Option</code> used to specify the port of the metadata server.
    */
   public Option createOptionPort() {
      return createOption(getNameOfOptionPort());
   }

   /**
    * Returns an <code>Option</code> used to specify the name of the metadata repository.
    */
   public Option createOptionRepository() {
      return createOption(getNameOfOptionRepository());
   }

   /**
    * Returns an <code>Option</code> used to specify the user that connects to the metadata server.
    */
   public Option createOptionUser() {
      return createOption(getNameOfOptionUser());
   }

   /**
    * Returns an <code>Option</code> used to specify the password of the user.
    */
   public Option createOptionPassword() {
      return createOption(getNameOfOptionPassword());
   }

   /**
    * Returns an <code>Option</code> used to specify whether the password is read from standard
    * input.
    */
   public Option createOptionPasswordOnStdin() {
      return createOption(getNameOfOptionPasswordOnStdin());
   }

   /**
    * Returns an <code>Option</code> used to specify the security package list for integrated
    * authentication.
    */
   public Option createOptionSecPackageList() {
      return createOption(getNameOfOptionSecPackageList());
   }

   /**
    * Returns an <code>Option</code> used to specify the service principal name of the metadata
    * server.
    */
   public Option createOptionSPN() {
      return createOption(getNameOfOptionSPN());
   }

   /**
    * Returns an option that takes a value, with its description and argument name from the
    * resource bundle.
    */
   static Option createOption(String name) {
      // Package-private so CLIOptionsConfig builds its options the same way. The true makes the
      // option take an argument. For "metaport" the description key is "CLI.option.metaport.txt";
      // a missing key throws MissingResourceException when the option is created.
      Option option = new Option(name, true, RB.getStringResource("CLI.option." + name + ".txt"));
      // The argument name shown in help comes from the same bundle, for "metaport" under
      // "CLI.option.metaport.argName.txt".
      option.setArgName(RB.getStringResource("CLI.option." + name + ".argName.txt"));
      return option;
   }
}
