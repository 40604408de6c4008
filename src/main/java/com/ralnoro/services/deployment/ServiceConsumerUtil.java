package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.logging.LoggingConfigUtil;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Logger;

/**
 * Utility class for renaming a service configuration consumer across all SAS Foundation Services
 * installed with a SAS Deployment.
 */
public final class ServiceConsumerUtil {

   /**
    * The SAS Foundation Services configured in a SAS Deployment.
    */
   private ServiceDeployment _serviceDeployment = null;

   /**
    * A class for renaming a service configuration consumer across all SAS Foundation Services
    * configured in a SAS Deployment.
    * 
    * @param softwareComponent the <code>SoftwareComponent</code> object in SAS Metadata Server that
    *                          represents a SAS Deployment.
    * @throws ServiceException if something goes wrong.
    * @throws IllegalArgumentException if the specified software component is <em>null</em>.
    */
   public ServiceConsumerUtil(SoftwareComponent softwareComponent) throws ServiceException {
      // Checked before any metadata access so that a null argument fails fast with
      // IllegalArgumentException instead of a later remote error.
      if (softwareComponent == null) {
         throw new IllegalArgumentException("A SoftwareComponent must be specified.");
      }
      try {
         // Remote failures while reading the deployment are wrapped so that callers only have to
         // handle ServiceException.
         _serviceDeployment = new ServiceDeployment(softwareComponent);
      } catch (RemoteException e) {
         throw new ServiceException(e);
      }
   }
   
   /**
    * Updates the specified service configuration consumer name in all service configurations in this
    * SAS Foundation Services deployment.
    * 
    * @param consumerName    the name of the service configuration consumer that originally consumes
    *                        the service configurations.
    * @param consumerNameNew the new name of the service configuration consumer that will consume
    *                        the service configurations.
    * @return the <code>Set</code> of <code>ServiceComponent</code> objects representing service
    *         components configured in this deployment that were changed for the service
    *         configuration consumer.
    * @throws ServiceException if the consumer cannot be renamed.
    */
   public Set renameConsumer(final String consumerName, final String consumerNameNew)
         throws ServiceException {
      // Delegates all metadata changes to the deployment built in the constructor; this class adds
      // no caching of its own.
      return _serviceDeployment.renameConsumer(consumerName, consumerNameNew);
   }
   
   /**
    * The entry point for this utility. Renames a service configuration consumer in a SAS
    * Foundation Services deployment as specified on the command line.
    * 
    * @param arrayArg the array of <code>String</code> objects containing the command line argument
    *                 values.
    */
   public static void main(String[] arrayArg) {
      
      // add an uncaught exception handler so we don't exit with a zero error code upon an
      // unexpected runtime exception
      Thread.setDefaultUncaughtExceptionHandler(new UncaughtRuntimeExceptionHandler(true));

      // rename the consumer
      ServiceException exception = null;
      try {
         // Only ServiceException is caught here; any runtime exception reaches the default handler
         // installed above, which exits with its own non-zero code.
         ServiceConsumerUtil.renameConsumer(arrayArg);
      } catch (ServiceException e) {
         exception = e;
      }
      // Exit code 0 means the rename finished or the arguments were invalid and help was printed,
      // since invalid options do not raise an exception; -1 means a ServiceException was raised.
      System.exit((exception == null ? 0 : -1));
   }

   /**
    * Renames a service configuration consumer based on the command line arguments.
    * 
    * @param arrayArg the array of <code>String</code> objects containing the command line argument
    *                 values.
    * @throws ServiceException if something goes wrong.
    */
   public static void renameConsumer(String[] arrayArg) throws ServiceException {
      Logger logger = Logger.getLogger(ServiceConsumerUtil.class);
      MdStore mdStore = null;

      // create the CLIOptionsMeta object for creating command line options to specify SAS
      // Metadata Server connection options and authentication options
      CLIOptionsMeta cliOptionsMeta = new CLIOptionsMeta();
      Option cliOptionMetaServer = cliOptionsMeta.createOptionMetaServer();
      Option cliOptionMetaPort = cliOptionsMeta.createOptionPort();
      Option cliOptionMetaRepository = cliOptionsMeta.createOptionRepository();

      CLIOptionsConfig cliOptionsConfig = new CLIOptionsConfig();
      Option cliOptionIsPrompting = cliOptionsConfig.createOptionIsPrompting();

      // create the CLIOptionsServiceDeployment objects for creating command line options to specify
      // the service deployment name and attributes and options of SAS Foundation Services
      CLIOptionsServiceDeployment cliDeployment = new CLIOptionsServiceDeployment();
      Option optionDeploymentName = cliDeployment.createOptionDeploymentName();

      Option optionConsumerName = cliDeployment.createOptionConsumerName();
      // Making both consumer names required lets the parser reject a missing one with a
      // ParseException before any metadata connection is attempted.
      optionConsumerName.setRequired(true);
      Option optionConsumerNameNew = cliDeployment.createOptionConsumerNameNew();
      optionConsumerNameNew.setRequired(true);
      
      Option cliOptionMetaUser = cliOptionsMeta.createOptionUser();
      Option cliOptionMetaPassword = cliOptionsMeta.createOptionPassword();
      Option cliOptionMetaPasswordOnStdin = cliOptionsMeta.createOptionPasswordOnStdin();
      Option cliOptionSecPackageList = cliOptionsMeta.createOptionSecPackageList();
      Option cliOptionMetaSPN = cliOptionsMeta.createOptionSPN();
      
      StringBuffer buffer = null;
      String nameOption = null, serviceDeploymentName = null, metaPassword = null, nameConsumer = null,
         nameConsumerNew = null;
      ServiceException exception = null;

      try {
         // create the command line options to use
         final Options options = new Options();
         options.addOption(cliOptionMetaServer);
         options.addOption(cliOptionMetaPort);
         options.addOption(cliOptionMetaRepository);
         options.addOption(cliOptionIsPrompting);
         options.addOption(optionDeploymentName);
         options.addOption(optionConsumerName);
         options.addOption(optionConsumerNameNew);
         // create an option group, the User and SecPkgList options are
         // mutually exclusive
         final OptionGroup optionGroupCx = new OptionGroup();
         // Exactly one of user or security package list must appear; giving both or neither makes
         // parsing fail.
         optionGroupCx.setRequired(true);
         optionGroupCx.addOption(cliOptionMetaUser);
         optionGroupCx.addOption(cliOptionSecPackageList);
         options.addOptionGroup(optionGroupCx);
         
         options.addOption(cliOptionMetaPassword);
         options.addOption(cliOptionMetaPasswordOnStdin);
         options.addOption(cliOptionMetaSPN);

         // parse the command line options
         boolean isOptionsValid = false;
         CommandLine cmd = null;
         try {
            // A ParseException thrown here skips all value reads, still runs the inner finally
            // that prints usage, and then is wrapped as a ServiceException.
            cmd = new GnuParser().parse(options, arrayArg);
            // get the values of the command line options
            nameOption = cliDeployment.getNameOfOptionConsumerName();
            nameConsumer = cmd.getOptionValue(nameOption);
            nameOption = cliDeployment.getNameOfOptionConsumerNameNew();
            nameConsumerNew = cmd.getOptionValue(nameOption);
            
            nameOption = cliOptionsMeta.getNameOfOptionServer();
            String metaServer = cmd.getOptionValue(nameOption);
            nameOption = cliOptionsMeta.getNameOfOptionPort();
            String metaPort = cmd.getOptionValue(nameOption);
            nameOption = cliOptionsMeta.getNameOfOptionSecPackageList();
            String secPkgList = cmd.getOptionValue(nameOption);
            nameOption = cliOptionsMeta.getNameOfOptionSPN();
            String metaSPN = cmd.getOptionValue(nameOption);
            nameOption = cliOptionsMeta.getNameOfOptionUser();
            String metaUserID = cmd.getOptionValue(nameOption);
            nameOption = cliOptionsMeta.getNameOfOptionPasswordOnStdin();
            // Boolean.parseBoolean returns false for a missing option value, so password-on-stdin
            // is off unless "true" is given in any letter case.
            boolean isPasswordOnStdin = Boolean.parseBoolean(cmd.getOptionValue(nameOption));                
            nameOption = cliOptionsMeta.getNameOfOptionPassword();
            metaPassword = cmd.getOptionValue(nameOption);
            
            // The deployment name is looked up by the option's own short name rather than by the
            // name getter, since both are the same string.
            nameOption = optionDeploymentName.getOpt();
            serviceDeploymentName = cmd.getOptionValue(nameOption);

            // Process the command line options. If they're valid we can do the work, if not we'll
            // provide some help and get outta here.
            isOptionsValid =
               // the server, port, repository, deployment name and both consumer names are required,
               // along with either a user with a password (or a password on stdin) or a security
               // package list
               ((cmd.hasOption(cliOptionsMeta.getNameOfOptionServer())) &&
                (cmd.hasOption(cliOptionsMeta.getNameOfOptionPort())) &&
                (cmd.hasOption(cliOptionsMeta.getNameOfOptionRepository())) &&
                (serviceDeploymentName != null) &&
                (nameConsumer != null) &&
                (nameConsumerNew != null) &&
                ((metaUserID != null && (isPasswordOnStdin || metaPassword != null)) || secPkgList != null));
            // go from here to do the work if we've got valid command line options
            if (isOptionsValid) {
               // get values for metadata server connection options and authentication options to
               // contact the SAS Metadata Server
               Map metaProperties = new HashMap(10);
               nameOption = cliOptionsMeta.getNameOfOptionServer();
               metaProperties.put(nameOption, metaServer);
               nameOption = cliOptionsMeta.getNameOfOptionPort();
               metaProperties.put(nameOption, metaPort);
               nameOption = cliOptionsMeta.getNameOfOptionRepository();
               String metaRepositoryName = cmd.getOptionValue(nameOption);
               metaProperties.put(nameOption, metaRepositoryName);
               // With a security package list the user and password are not added to the
               // connection properties; the SPN is added even when it is null.
               if (secPkgList != null) {
                  nameOption = cliOptionsMeta.getNameOfOptionSecPackageList();
                  metaProperties.put(nameOption, secPkgList);
                  nameOption = cliOptionsMeta.getNameOfOptionSPN();
                  metaProperties.put(nameOption, metaSPN);
               } else {
                  nameOption = cliOptionsMeta.getNameOfOptionUser();
                  metaProperties.put(nameOption, metaUserID);
                  // The password is read from standard input only when asked for, and a prompt is
                  // shown only if the prompting option was given a value.
                  if (isPasswordOnStdin) {               
                     buffer = new StringBuffer();
                     buffer.append('-');
                     buffer.append(cliOptionsMeta.getNameOfOptionPassword());
                     nameOption = buffer.toString();
                     metaPassword = CLIOptionsConfig
                        .getOptionValueFromSystemIn(nameOption, (cmd.getOptionValue(cliOptionIsPrompting.getOpt()) == null ? null
                           : Message.format(RB.getResources(),
                              "CLIOptionsMeta.specifyMetaPass.fmt.txt", nameOption)), null);
                     // An empty stdin read counts as a missing password and is reported as an
                     // invalid argument rather than trying to connect without one.
                     if (metaPassword == null) {
                        throw new IllegalArgumentException(Message.format(RB.getResources(),
                           "CLIOptionsMeta.specifyMetaPass.ex.fmt.txt", cliOptionsMeta.getNameOfOptionPassword()));
                     }            
                  }
               }
               // Adding the password only when present keeps a null entry out of the connection
               // properties when a security package list is used.
               if( metaPassword != null ) {
                  metaProperties.put(cliOptionsMeta.getNameOfOptionPassword(), metaPassword);
               }
   
               // create the SAS Metadata Server connection
               mdStore = AbstractMetadataSource.createMdStore(false, metaProperties, new Environment());

               // store the consumer name mapping
               Map consumerNameToNewConsumerNameMap = new HashMap(1);
               // A single mapping is enough here; renameConsumers takes a map so that it can
               // rename several consumers in one pass.
               consumerNameToNewConsumerNameMap.put(nameConsumer, nameConsumerNew);

               // rename the consumer
               renameConsumers(mdStore, metaRepositoryName, serviceDeploymentName, consumerNameToNewConsumerNameMap);
            }
         } finally { 
            // The password reference is cleared on every path, including failures, so it does not
            // stay in this local once parsing is over.
            metaPassword = null;
            // if the arguments were not valid then show the user what they do need to specify
            if (!isOptionsValid) {
               // Usage text is printed whenever validation did not succeed, including after a
               // ParseException, so the user always sees the expected syntax.
               buffer = new StringBuffer();
               buffer.append(ServiceConsumerUtil.class.getName());
               buffer.append(" -");
               buffer.append(cliOptionMetaServer.getOpt());
               buffer.append(" <");
               buffer.append(cliOptionMetaServer.getArgName());
               buffer.append("> -");
               buffer.append(cliOptionMetaPort.getOpt());
               buffer.append(" <");
               buffer.append(cliOptionMetaPort.getArgName());
               buffer.append("> -");
               buffer.append(cliOptionMetaRepository.getOpt());
               buffer.append(" <");
               buffer.append(cliOptionMetaRepository.getArgName());
               buffer.append("> -");
               buffer.append(optionDeploymentName.getOpt());
               buffer.append(" <");
               buffer.append(optionDeploymentName.getArgName());
               buffer.append("> -");
               buffer.append(optionConsumerName.getOpt());
               buffer.append(" <");
               buffer.append(optionConsumerName.getArgName());
               buffer.append("> -");
               buffer.append(optionConsumerNameNew.getOpt());
               buffer.append(" <");
               buffer.append(optionConsumerNameNew.getArgName());
               buffer.append("> [-");
               buffer.append(cliOptionMetaUser.getOpt());
               buffer.append(" <");
               buffer.append(cliOptionMetaUser.getArgName());
               buffer.append("> [[-");
               buffer.append(cliOptionMetaPassword.getOpt());
               buffer.append(" <");
               buffer.append(cliOptionMetaPassword.getArgName());
               buffer.append(">] | [-");
               buffer.append(cliOptionMetaPasswordOnStdin.getOpt());
               buffer.append(" <");
               buffer.append(cliOptionMetaPasswordOnStdin.getArgName());
               buffer.append(">]] | [-");
               buffer.append(cliOptionSecPackageList.getOpt());
               buffer.append(" <");
               buffer.append(cliOptionSecPackageList.getArgName());
               buffer.append("> [-");
               buffer.append(cliOptionMetaSPN.getOpt());
               buffer.append(" <");
               buffer.append(cliOptionMetaSPN.getArgName());
               buffer.append(">]]");
               (new HelpFormatter()).printHelp(buffer.toString(), options);
            }
         }

      } catch (IllegalArgumentException e) {
         exception = new ServiceException(e);
      } catch (ParseException e) {
         exception = new ServiceException(e);
      } catch (ServiceException e) {
         exception = e;
      }

      finally {

         // dispose of the metadata factory so we can exit
         if (mdStore != null) {
            try {
               // Disposing of the factory releases the metadata connection; without this a remote
               // connection could keep the JVM from exiting.
               mdStore.getFactory().dispose();
            } catch (RemoteException e) {
               // A failure to dispose is only logged so that it does not hide the original
               // exception, which is rethrown below.
               logger.error(RB.getStringResource("ServiceConfigurationFactory.disposeFactory.ex.log"), e);
            }
         }
            
         // log any exception to alert the user and then rethrow it
         if (exception != null) {
            buffer = new StringBuffer(200);
            buffer.append("Unable to rename the service configuration consumer from \"");
            buffer.append(nameConsumer);
            buffer.append("\" to \"");
            buffer.append(nameConsumerNew);
            buffer.append("\" in SAS Foundation Services deployment \"");
            buffer.append(serviceDeploymentName);
            buffer.append("\".");

            logger.error(buffer.toString(), exception);
            // The exception is rethrown only after it has been logged with the consumer and
            // deployment names, which may be null if parsing failed early.
            throw exception;
         }
      }

      if (logger.isDebugEnabled()) {
         logger.debug(RB.getStringResource("ServiceConfigInstaller.returningFromMain.log"));
      }
   }

   /**
    * Replace all occurrences of the specified consuming client to specified values.
    * 
    * @param  mdStore                      the <code>MdStore</code> object that can be used to access
    *                                      SAS Metadata Server.
    * @param  metaRepositoryName           the name of the SAS Metadata Server repository.
    * @param  serviceDeploymentName        the name of this SAS Foundation Services deployment in
    *                                      SAS Metadata Server.
    * @param  consumerNameToNewNameMap     a <code>Map</code> with keys containing <code>String</code>
    *                                      objects representing the current names of the consuming
    *                                      clients and values containing <code>String</code> objects
    *                                      representing the new names of the consuming clients.
    * @throws com.ralnoro.services.ServiceException if an error occurs.
    * @return the <code>Set</code> of <code>ServiceComponent</code> objects representing service
    *         components configured in this deployment that were changed.
    */
   public static Set renameConsumers(final MdStore mdStore,
                                  final String metaRepositoryName,
                                  final String serviceDeploymentName,
                                  final Map consumerNameToNewNameMap)
         throws ServiceException {

      // create the set to contain the service components updated
      final Set serviceComponents = new HashSet(10);
      
      final Logger logger = Logger.getLogger(ServiceConsumerUtil.class);

      try {

         // claim what work we are going to do
         if (logger.isInfoEnabled()) {
            
            // The summary is built only when info logging is enabled, so the loop over the map
            // costs nothing otherwise.
            final String lineSeparator = System.getProperty("line.separator");
            final StringBuffer buffer = new StringBuffer();

            buffer.append("Updating service configurations in SAS Foundation Services deployment \"");
            buffer.append(serviceDeploymentName);
            buffer.append("\" to rename the following service configuration consumers.");
            
            Map.Entry mapEntry = null;
            Iterator iter = consumerNameToNewNameMap.entrySet().iterator();
            while (iter.hasNext()) {
               mapEntry = (Map.Entry) iter.next();
               
               // include the current and new name of each consuming client
               buffer.append(lineSeparator);
               buffer.append("\"");
               buffer.append(mapEntry.getKey());
               buffer.append("\" to \"");
               buffer.append(mapEntry.getValue());
               buffer.append("\"");
            }
            
            logger.info(buffer.toString());

         }

         // get the SoftwareComponent for the serviceDeploymentName from SAS Metadata Server
         final MdFactory mdFactory = mdStore.getFactory();
         final String metadataRepositoryID = LoggingConfigUtil.getRepositoryID(mdFactory, metaRepositoryName);
         // An unknown repository name is reported as an invalid argument before any search for the
         // deployment.
         if (metadataRepositoryID == null) {
            throw new IllegalArgumentException(Message.format(RB.getResources(),
                                          "IllegalArgument.repositoryName.ex.fmt.txt",
                                          metaRepositoryName));
         }
         final SoftwareComponent softwareComponent = ServiceDeployments.getServiceDeployment(mdStore,
                                                                                          metadataRepositoryID,
                                                                                          serviceDeploymentName);
         // A deployment name that is not found in the repository is also reported as an invalid
         // argument, naming both the deployment and the repository.
         if (softwareComponent == null) {
            throw new IllegalArgumentException(Message.format(RB.getResources(),
                                          "ServiceDeployment.setSoftwareComponent.ex.fmt.txt",
                                          serviceDeploymentName,
                                          metaRepositoryName));
         }

         // create a renamer and update the service configurations configuration
         final ServiceConsumerUtil serviceConsumerRenamer = new ServiceConsumerUtil(softwareComponent);

         // loop through the service configuration consumer names and substitute them
         Map.Entry entry = null;
         String oldConsumerName = null, newConsumerName = null;
         Set updatedServices = null;
         Iterator iter = consumerNameToNewNameMap.entrySet().iterator();
         while (iter.hasNext()) {
            
            // get the old and new consumer name
            entry = (Map.Entry) iter.next();
            oldConsumerName = (String) entry.getKey();
            newConsumerName = (String) entry.getValue();
            
            // Each old-to-new pair is applied in turn, so with chained mappings such as "a" to "b"
            // and "b" to "c" the result depends on HashMap iteration order.
            updatedServices = serviceConsumerRenamer.renameConsumer(oldConsumerName, newConsumerName);
            // Services that did not use the old name are left out; the returned set combines
            // changes across all pairs without duplicates.
            if (updatedServices.size() > 0) {
               // record the updated service components in the set to return
               serviceComponents.addAll(updatedServices);
               // log the name of each service component that was affected
               if (logger.isInfoEnabled()) {
                  ServiceComponent service = null;
                  Iterator iterService = updatedServices.iterator();
                  while (iterService.hasNext()) {
                     service = (ServiceComponent) iterService.next();
                     StringBuffer buffer = new StringBuffer();
                     buffer.append("The \"");
                     buffer.append(service.getName());
                     buffer.append("\" service configuration consumer \"");
                     buffer.append(oldConsumerName);
                     buffer.append("\" has been renamed to \"");
                     buffer.append(newConsumerName);
                     buffer.append("\" in the SAS Foundation Services deployment \"");
                     buffer.append(serviceDeploymentName);
                     buffer.append("\" in SAS Metadata Server repository \"");
                     buffer.append(metaRepositoryName);
                     buffer.append("\" (");
                     buffer.append(metadataRepositoryID);
                     buffer.append(").");
                     logger.info(buffer.toString());
                  }
               }
            }

         }
       
      } catch (RemoteException e) {
         // Only remote errors are wrapped here; IllegalArgumentException from the checks above
         // reaches the caller unchanged.
         throw new ServiceException(e);
      }
      
      return serviceComponents;
   }

}
