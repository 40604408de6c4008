package com.ralnoro.services.deployment;

import org.apache.commons.cli.Option;

/**
 * Utility class for creating command line options to specify the values for creating a service
 * configuration.
 * 
 */
public final class CLIOptionsServiceDeployment {

   /**
    * A class for creating command line options to specify the values for creating a service
    * deployment.
    */
   public CLIOptionsServiceDeployment() {
   }

   /**
    * Returns the name of the option used to specify the \"Application\" service type for a service
    * configuration.
    * 
    * @return the name of the option used to specify the \"Application\" service type for a service
    *         configuration.
    */
   public String getNameOfOptionServiceApplication() {
      return "serviceApplication";
   }

   /**
    * Returns the name of the option used to specify the service group name in the configuration
    * file.
    * 
    * @return the name of the option used to specify the service group name in the configuration
    *         file.
    */
   public String getNameOfOptionServiceGroupName() {
      return "serviceGroupName";
   }

   /**
    * Returns the name of the option used to specify the name of a service component to configure.
    * 
    * @return the name of the option used to specify the name of a service component to configure.
    */
   public String getNameOfOptionServiceName() {
      return "serviceName";
   }
   
   /**
    * Returns the name of the option used to specify the name of a service deployment.
    * 
    * @return the name of the option used to specify the name of a service deployment.
    */
   public String getNameOfOptionServiceDeploymentName() {
      return "serviceDeploymentName";
   }

   /**
    * Returns the name of the option used to specify the consuming client of a service.
    * 
    * @return the name of the option used to specify the consuming client of a service.
    */
   public String getNameOfOptionConsumerName() {
      return "serviceConsumerName";
   }
   
   /**
    * Returns the name of the option used to specify the new consuming client name of a service.
    * 
    * @return the name of the option used to specify the new consuming client name of a service.
    */
   public String getNameOfOptionConsumerNameNew() {
      return "serviceConsumerNameNew";
   }
   
   /**
    * Returns the name of the option used to specify a SAS Deployment Wizard deployment plan file to
    * copy to the SAS Configuration Directory.
    * 
    * @return the name of the option used to specify a SAS Deployment Wizard deployment plan file to
    * copy to the SAS Configuration Directory.
    */
   public String getNameOfOptionServiceDeploymentFile() {
      return "serviceDeploymentFile";
   }
   
   /**
    * Returns the name of the option used to specify a service configuration file to process.
    * 
    * @return the name of the option used to specify a service configuration file to process.
    */
   public String getNameOfOptionServiceConfigFile() {
      return "serviceConfigFile";
   }
   
   /**
    * Returns the name of the option used to specify whether an existing SAS Deployment Wizard
    * deployment plan file should be overwritten.
    * 
    * @return the name of the option used to specify whether an existing SAS Deployment Wizard
    * deployment plan file should be overwritten.
    */
   public String getNameOfOptionIsOverwriteFile() {
      // The returned name is both the key the parser matches on the command line and the key later
      // passed to getOptionValue, so changing it changes the accepted flag as well as the lookup.
      return "isOverwriteFile";
   }
   
   /**
    * Returns the name of the option used to specify whether an existing service configuration
    * should be overwritten.
    * 
    * @return the name of the option used to specify whether an existing service configuration
    * should be overwritten.
    */
   public String getNameOfOptionIsOverwriteConfig() {
      return "isOverwriteConfig";
   }
   
   /**
    * Returns the name of the option used to specify a metadata properties configuration file.
    * 
    * @return the name of the option used to specify a metadata properties configuration file.
    */
   public String getNameOfOptionConfigFile() {
      return "configFile";
   }

   /**
    * Returns the name of the option used to specify whether unused resources should be removed.
    * 
    * @return the name of the option used to specify whether unused resources should be removed.
    */
   public String getNameOfOptionIsRemoveUnusedResources() {
      return "isRemoveUnusedResources";
   }
   
   /**
    * Returns an option used to specify the name of a service component to configure.
    * 
    * @return an option used to specify the name of a service component to configure.
    */
   public Option createOptionServiceName() {
      // The option takes an argument (the true flag), so the parser consumes the next token as its
      // value; the description text comes from the resource bundle, so a missing key surfaces when
      // this method runs, not at parse time.
      Option optionServiceName =
         new Option(getNameOfOptionServiceName(), true,
            RB.getStringResource("CLI.option.serviceName.txt"));
      // The argument name is only shown in help output, for example as "-serviceName <argName>",
      // and has no effect on parsing.
      optionServiceName.setArgName(RB
         .getStringResource("CLI.option.serviceName.argName.txt"));
      return optionServiceName;
   }

   /**
    * Returns an option used to specify whether unused resources should be removed.
    * 
    * @return an option used to specify whether unused resources should be removed.
    */
   public Option createOptionIsRemoveUnusedResources() {
      // Although the name reads like a switch, this option is declared to take an argument, so
      // callers must supply a value after it rather than using it as a bare flag.
      Option optionIsRemoveUnusedResources =
         new Option(getNameOfOptionIsRemoveUnusedResources(), true,
            RB.getStringResource("CLI.option.isRemoveUnusedResources.txt"));
      optionIsRemoveUnusedResources.setArgName(RB
         .getStringResource("CLI.option.isRemoveUnusedResources.argName.txt"));
      return optionIsRemoveUnusedResources;
   }

   /**
    * Returns an option that is used to specify the service group name in the configuration file.
    * 
    * @return an option that is used to specify the service group name in the configuration file.
    */
   public Option createOptionServiceGroupName() {
      Option optionServiceGroupName =
         new Option(getNameOfOptionServiceGroupName(), true,
            RB.getStringResource("CLI.option.serviceGroupName.txt"));
      optionServiceGroupName.setArgName(RB
         .getStringResource("CLI.option.serviceGroupName.argName.txt"));
      return optionServiceGroupName;
   }

   /**
    * Returns an <code>Option</code> used for specifying the application service type.
    * 
    * @return an <code>Option</code> used for specifying the application service type.
    */
   public Option createOptionServiceApplication() {
      // The option is built from the same name the getter returns, so renaming one without the
      // other cannot happen; both the parser and later lookups go through
      // getNameOfOptionServiceApplication.
      Option optionServiceApplication =
         new Option(getNameOfOptionServiceApplication(), true, RB
            .getStringResource("CLI.option.serviceApplication.txt"));
      optionServiceApplication.setArgName(RB
         .getStringResource("CLI.option.serviceApplication.argName.txt"));
      return optionServiceApplication;
   }

   /**
    * Returns an <code>Option</code> used for specifying a service configuration file to process.
    * 
    * @return an <code>Option</code> used for specifying a service configuration  file to process.
    */
   public Option createOptionServiceConfigFile() {
      Option optionServiceConfigFile =
         new Option(getNameOfOptionServiceConfigFile(), true,
            RB.getStringResource("CLI.option.serviceConfigFile.txt"));
      optionServiceConfigFile.setArgName(RB
         .getStringResource("CLI.option.serviceConfigFile.argName.txt"));
      return optionServiceConfigFile;
   }
   
   /**
    * Returns an <code>Option</code> used for specifying a SAS Deployment Wizard deployment plan file
    * to copy to the SAS Configuration Directory.
    * 
    * @return an <code>Option</code> used for specifying a SAS Deployment Wizard deployment plan file
    * to copy to the SAS Configuration Directory.
    */
   public Option createOptionDeploymentFile() {
      Option optionDeploymentFile =
         new Option(getNameOfOptionServiceDeploymentFile(), true,
            RB.getStringResource("CLI.option.serviceDeploymentFile.txt"));
      optionDeploymentFile.setArgName(RB
         .getStringResource("CLI.option.serviceDeploymentFile.argName.txt"));
      return optionDeploymentFile;
   }

   /**
    * Returns an <code>Option</code> used for specifying whether an existing service configuration 
    * should be overwritten.
    * 
    * @return an <code>Option</code> used for specifying whether an existing service configuration 
    * should be overwritten.
    */
   public Option createOptionIsOverwriteConfig() {
      // This takes a value, like every option built here; whether the value is read as a boolean
      // is up to the caller.
      Option optionIsOverwriteConfig =
         new Option(getNameOfOptionIsOverwriteConfig(), true,
            RB.getStringResource("CLI.option.isOverwriteConfig.txt"));
      optionIsOverwriteConfig.setArgName(RB
         .getStringResource("CLI.option.isOverwriteConfig.argName.txt"));
      return optionIsOverwriteConfig;
   }

   /**
    * Returns an <code>Option</code> used for specifying whether an existing deployment plan file
    * should be overwritten.
    * 
    * @return an <code>Option</code> used for specifying whether an existing deployment plan file
    * should be overwritten.
    */
   public Option createOptionIsOverwriteFile() {
      Option optionIsOverwriteFile =
         new Option(getNameOfOptionIsOverwriteFile(), true,
            RB.getStringResource("CLI.option.isOverwriteFile.txt"));
      optionIsOverwriteFile.setArgName(RB
         .getStringResource("CLI.option.isOverwriteFile.argName.txt"));
      return optionIsOverwriteFile;
   }
   
   /**
    * Returns an {@link Option} used to specify the consuming client of a service.
    * 
    * @return an {@link Option} used to specify the consuming client of a service.
    */
   public Option createOptionConsumerName() {
      Option optionConsumerName =
         new Option(getNameOfOptionConsumerName(), true,
            RB.getStringResource("CLI.option.serviceConsumerName.txt"));
      optionConsumerName.setArgName(RB
         .getStringResource("CLI.option.serviceConsumerName.argName.txt"));
      return optionConsumerName;
   }
   
   /**
    * Returns an <code>Option</code> used to specify the new consuming client name of a service.
    * 
    * @return an <code>Option</code> used to specify the new consuming client name of a service.
    */
   public Option createOptionConsumerNameNew() {
      // Paired with createOptionConsumerName when renaming a consumer; the caller marks both as
      // required, which this method itself does not do.
      Option optionConsumerNameNew =
         new Option(getNameOfOptionConsumerNameNew(), true,
            RB.getStringResource("CLI.option.serviceConsumerNameNew.txt"));
      optionConsumerNameNew.setArgName(RB
         .getStringResource("CLI.option.serviceConsumerNameNew.argName.txt"));
      return optionConsumerNameNew;
   }
   
   /**
    * Returns an <code>Option</code> used to specify the name of a service deployment.
    * 
    * @return an <code>Option</code> used to specify the name of a service deployment.
    */
   public Option createOptionDeploymentName() {
      // The caller later looks this value up by getOpt() on the returned option rather than by
      // getNameOfOptionServiceDeploymentName, which works only because both give the same name.
      Option optionDeploymentName =
         new Option(getNameOfOptionServiceDeploymentName(), true,
            RB.getStringResource("CLI.option.serviceDeploymentName.txt"));
      optionDeploymentName.setArgName(RB
         .getStringResource("CLI.option.serviceDeploymentName.argName.txt"));
      return optionDeploymentName;
   }
   
   /**
    * Returns an <code>Option</code> used for specifying a properties configuration file with
    * metadata server connection options and authentication options as name-value pairs.
    *                           
    * @return an <code>Option</code> used for specifying a properties configuration file with
    *         metadata server connection options and authentication options as name-value pairs.
    */
   public Option createOptionConfigFile() {
      // optional metadata server connection
      Option optionConfigOptions =
         new Option(getNameOfOptionConfigFile(), true, RB
            .getStringResource("CLI.option.configFile.txt"));
      // Each call returns a new Option, so a caller may mark its copy required without affecting
      // options returned by other calls.
      optionConfigOptions.setArgName(RB
         .getStringResource("CLI.option.configFile.argName.txt"));
      return optionConfigOptions;
   }
}
