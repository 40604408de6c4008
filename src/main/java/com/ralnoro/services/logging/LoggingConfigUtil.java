package com.ralnoro.services.logging;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ServiceComponent;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.ServiceFactoryInterface;
import com.ralnoro.services.ServiceProfile;
import com.ralnoro.services.deployment.AbstractMetadataSource;
import com.ralnoro.services.deployment.AbstractServiceDeployment;
import com.ralnoro.services.deployment.CLIOptionsConfig;
import com.ralnoro.services.deployment.CLIOptionsMeta;
import com.ralnoro.services.deployment.CLIOptionsServiceDeployment;
import com.ralnoro.services.deployment.Environment;
import com.ralnoro.services.deployment.ServiceDeployment;
import com.ralnoro.services.deployment.ServiceDeployments;
import com.ralnoro.services.util.UncaughtRuntimeExceptionHandler;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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
 * Utility class for change the logging service configurations.
 */
public final class LoggingConfigUtil {
	private ServiceDeployment _serviceDeployment;
	/**
	 * Constructor
	 * @param	softwareComponent software component of the SAS Foundation Services deployment.
	 * @throws	ServiceException
	 */
	public LoggingConfigUtil(SoftwareComponent softwareComponent)
	throws ServiceException  {
		// A null component is rejected up front so the deployment is never built without one.
		if (softwareComponent == null) {
			throw new IllegalArgumentException("A SoftwareComponent must be specified.");
		}
		try {
			_serviceDeployment = new ServiceDeployment(softwareComponent);
		}
		catch (RemoteException re) {
			// RemoteException from building the deployment is reported as a ServiceException so
			// callers handle a single checked type.
			throw new ServiceException(re);
		}
	}
	
	/**
	 * Replaces directory and file names in the File Outputs of the Logging service configuration
	 * and persists the updated configuration.
	 * The Logging Service ServiceComponent is looked up first; from its first service configuration Property
	 * the stored configuration (a TextStore) is obtained and the logging configuration is built from it.
	 * Other aspects of the configuration remain unchanged.
	 * 
	 * @param	oldDirectoryName Directory name (a path without a file name) to replace.
	 * @param	newDirectoryName Directory name (a path without a file name) to use as the replacement.
	 * @param	oldFileName File name to replace.
	 * @param	newFileName File name to use as the replacement.
	 * @return Whether a replacement occurred and the new configuration was stored.
	 * @throws ServiceException If an error occurs trying to update the configuration.
	 */
	public boolean updateFileOutputPaths (String oldDirectoryName, final String newDirectoryName,
		String oldFileName, final String newFileName) throws ServiceException {
		
		boolean wasRenamed = false;
		
		try {
			ServiceComponent serviceComponent = _serviceDeployment.getServiceComponent("com.ralnoro.services.logging.LoggingServiceInterface");
			
			ServiceFactoryInterface serviceFactory = AbstractServiceDeployment.getServiceFactory(serviceComponent.getFactoryClassName());
			ServiceProfile serviceProfile = serviceFactory.getServiceProfile();
			
			String serviceComponentName = serviceComponent.getName();
			Logger logger = Logger.getLogger(LoggingConfigUtil.class);
			boolean isDebugLogEnabled = logger.isDebugEnabled();
			
			List properties = ServiceDeployment.getServiceConfigProperties(serviceComponent);
			int size = properties.size(); // number of Properties in the LoggingServiceInterface service component
			if (size == 0) {
				throw new ServiceException(
						Message.format(
								RB.getResources(), 
								"LoggingConfigUtil.IllegalArgument.specifyServiceConfigProperty.ex.fmt.txt",
								serviceComponentName
						)
				);
			}
			// only the first service configuration Property is used
			Iterator iter = properties.iterator();
			// Only the first Property is read; any further service configuration Properties of the
			// component are never updated.
			Property property = (Property) iter.next();
		
			// The TextStore is checked before the configuration is built, so a Property without
			// stored text fails with a ServiceException instead of a later cast or null error.
			TextStore textStore = (TextStore)property.getStoredConfiguration();
			if (textStore == null) {
				throw new ServiceException(RB.getStringResource("LoggingConfigUtil.propertyLacksTextStore.ex.txt"));
			}
			// The cast assumes the Logging Service profile builds a LoggingServiceInitObject; any
			// other type surfaces as a ServiceException through the Throwable handler.
			LoggingServiceInitObject loggingServiceInitObject = (LoggingServiceInitObject) serviceProfile.createServiceConfigForProperty(property);
			
			String changedFilePaths = loggingServiceInitObject.replaceFileOutputStrings (oldDirectoryName, newDirectoryName,
							oldFileName, newFileName);
			// A null or empty result means no File Output matched, so the stored TextStore is left
			// untouched and false is returned.
			if (null != changedFilePaths && changedFilePaths.length() > 0) {
				// The stored text must be set before updateMetadataAll(), otherwise the metadata
				// server would persist the old configuration.
				textStore.setStoredText(loggingServiceInitObject.toXMLString());
				textStore.updateMetadataAll();
				System.out.println();
				// The marker-delimited line lets a calling script pick the changed paths out of
				// standard output; it is printed only when a replacement occurred and the new text
				// was stored.
				System.out.println("new.logging.files===" + changedFilePaths + "===new.logging.files");
				System.out.println();
				wasRenamed = true;
			} else if (isDebugLogEnabled) {
				// This warning is logged only when debug is enabled, even though it is written at
				// warn level.
				logger.warn("No replacement occurred in updateFileOutputPaths().");
			}
		} catch (ServiceException se) {
			throw se;
		} catch (Throwable t) {
			throw new ServiceException(t);
		}
		return wasRenamed;
	}
	
	/**
	 * Runs stand-alone with the command line options printed in the usage message.
	 * Exits with 0 on success and -1 on failure.
	 *
	 * @param	argv command line arguments
	 */
   public static void main(String[] argv) {
      // Installed before any work so an uncaught runtime error on any thread is reported instead
      // of silently ending the thread.
      Thread.setDefaultUncaughtExceptionHandler(new UncaughtRuntimeExceptionHandler(true));
      ServiceException ex = null;
      try {
         updateFileOutputPaths(argv);
      } catch (ServiceException se) {
         ex = se;
      }
      // Any ServiceException gives exit status -1, which most shells see as 255; success gives 0.
      System.exit( (ex == null) ? 0 : -1);
   }
   /**
    * Parses the command line, connects to the metadata server and updates the File Output directory
    * and file names of the Logging Service configuration in the given deployment.
    * Prints the usage if the arguments are invalid.
    *
    * @param argv command line arguments
    * @throws ServiceException
    */
   public static void updateFileOutputPaths(String[] argv) throws ServiceException {
	  
      Logger logger = Logger.getLogger(LoggingConfigUtil.class);
      MdStore mdStore = null;
      CLIOptionsMeta cliOptionsMeta = new CLIOptionsMeta();
      Option cliOptionMetaServer = cliOptionsMeta.createOptionMetaServer();
      Option cliOptionMetaPort = cliOptionsMeta.createOptionPort();
      Option cliOptionMetaRepository = cliOptionsMeta.createOptionRepository();
      Option cliOptionIsPrompting = new CLIOptionsConfig().createOptionIsPrompting();

      Option optionDeploymentName = new CLIOptionsServiceDeployment().createOptionDeploymentName();

      CLIOptionsLoggingService cliOptionsLogging =  new CLIOptionsLoggingService();
      Option optionDirectoryNameString = cliOptionsLogging.createOptionDirectoryNameString();
      // Marking the four name options required makes the parser reject a command line lacking any
      // of them with a ParseException.
      optionDirectoryNameString.setRequired(true);
      Option optionDirectoryNameNewString = cliOptionsLogging.createOptionDirectoryNameNewString();
      optionDirectoryNameNewString.setRequired(true);
      Option optionFileNameString = cliOptionsLogging.createOptionOldFileName();
      optionFileNameString.setRequired(true);
      Option optionFileNameNewString = cliOptionsLogging.createOptionNewFileName();
      optionFileNameNewString.setRequired(true);
      Option cliOptionMetaUser = cliOptionsMeta.createOptionUser();
      Option cliOptionMetaPassword = cliOptionsMeta.createOptionPassword();
      Option cliOptionMetaPasswordOnStdin = cliOptionsMeta.createOptionPasswordOnStdin();
      Option cliOptionSecPackageList = cliOptionsMeta.createOptionSecPackageList();
      Option cliOptionMetaSPN = cliOptionsMeta.createOptionSPN();

      String serviceDeploymentName = null;
	  String metaPass = null;
      ServiceException ex = null; // track exceptions to proceed through a finally block
      try { 
         Options options = new Options();
         options.addOption(cliOptionMetaServer);
         options.addOption(cliOptionMetaPort);
         options.addOption(cliOptionMetaRepository);
         options.addOption(cliOptionIsPrompting);
         options.addOption(optionDeploymentName);
         options.addOption(optionDirectoryNameString);
         options.addOption(optionDirectoryNameNewString);
         options.addOption(optionFileNameString);
         options.addOption(optionFileNameNewString);
         
         // metadata server authentication
         OptionGroup optionGroupCx = new OptionGroup();
         // Requiring the group means exactly one of user or security package list must be given;
         // the parser rejects both or neither.
         optionGroupCx.setRequired(true); // either the user or the security package list is required
         optionGroupCx.addOption(cliOptionMetaUser);
         optionGroupCx.addOption(cliOptionSecPackageList);
         options.addOptionGroup(optionGroupCx);

         options.addOption(cliOptionMetaPassword);
         options.addOption(cliOptionMetaPasswordOnStdin);
         options.addOption(cliOptionMetaSPN);
        
         boolean isValid = false;
         CommandLine cmdLine = null;
         try {
            cmdLine = new GnuParser().parse(options, argv);
            String oldDirectoryNameString = cmdLine.getOptionValue(cliOptionsLogging.getNameOfOptionDirectoryNameString());
            String newDirectoryNameString = cmdLine.getOptionValue(cliOptionsLogging.getNameOfOptionDirectoryNameNewString());
            String oldFileNameString = cmdLine.getOptionValue(cliOptionsLogging.getNameOfOptionOldFileName());
		    String newFileNameString = cmdLine.getOptionValue(cliOptionsLogging.getNameOfOptionNewFileName());
            
			String metaHost = cmdLine.getOptionValue(cliOptionsMeta.getNameOfOptionServer());
            String metaPort = cmdLine.getOptionValue(cliOptionsMeta.getNameOfOptionPort());
			String secPackageList = cmdLine.getOptionValue(cliOptionsMeta.getNameOfOptionSecPackageList());
			String metaSPN = cmdLine.getOptionValue(cliOptionsMeta.getNameOfOptionSPN());
            String metaUser             = cmdLine.getOptionValue(cliOptionsMeta.getNameOfOptionUser());
            // Any value other than "true", ignoring case, and a missing option both yield false.
            boolean isPasswordOnStdin   = Boolean.parseBoolean(cmdLine.getOptionValue(cliOptionsMeta.getNameOfOptionPasswordOnStdin()));
			metaPass = cmdLine.getOptionValue(cliOptionsMeta.getNameOfOptionPassword());
            
            serviceDeploymentName = cmdLine.getOptionValue(optionDeploymentName.getOpt());

            // check that all required parameters are supplied.
            isValid = cmdLine.hasOption(cliOptionsMeta.getNameOfOptionServer()) && 
                 cmdLine.hasOption(cliOptionsMeta.getNameOfOptionPort()) &&
                 cmdLine.hasOption(cliOptionsMeta.getNameOfOptionRepository()) &&
                  serviceDeploymentName != null &&
                 oldDirectoryNameString != null &&
                  newDirectoryNameString != null &&
				     oldFileNameString != null &&
				     newFileNameString != null && (
				  	((metaUser != null) && (isPasswordOnStdin || (metaPass != null))) || // one OR the other
				  	(secPackageList != null)
				);
       
            if (isValid) {
               
               Map metaOptions = new HashMap(10);
               String optionName = cliOptionsMeta.getNameOfOptionServer();
               metaOptions.put(optionName, metaHost); 
               optionName = cliOptionsMeta.getNameOfOptionPort();
               metaOptions.put(optionName, metaPort);
			   optionName = cliOptionsMeta.getNameOfOptionRepository();
               String repositoryName = cmdLine.getOptionValue(optionName);
               metaOptions.put(optionName ,repositoryName);
			   // When a security package list is given, the user and password branch is skipped,
			   // though a password supplied on the command line is still added below.
			   if (secPackageList != null) {
			   		optionName = cliOptionsMeta.getNameOfOptionSecPackageList();
					metaOptions.put(optionName, secPackageList);
					optionName = cliOptionsMeta.getNameOfOptionSPN();
					metaOptions.put(optionName, metaSPN);
			   } else {
			   		// metaUser is not null
               		optionName = cliOptionsMeta.getNameOfOptionUser();
               		metaOptions.put(optionName, metaUser);

					if (isPasswordOnStdin) {
						optionName = cliOptionsMeta.getNameOfOptionPassword();
   						String dashOptionName = (new StringBuffer()).append('-').append(optionName).toString();
						
						metaPass = CLIOptionsConfig.getOptionValueFromSystemIn(
							dashOptionName
							, (cmdLine.getOptionValue(cliOptionIsPrompting.getOpt()) == null)
								? null // not prompting
								: Message.format(RB.getResources(), "LoggingConfigUtil.specifyMetaPass.fmt.txt",
	 									dashOptionName
								)  // prompting
							, null
							);
						// An empty stdin yields null, which is rejected here and becomes a
						// ServiceException in the outer handler.
						if (metaPass == null) {
							throw new IllegalArgumentException(
								Message.format(RB.getResources(), "LoggingConfigUtil.specifyMetaPass.ex.fmt.txt",
									optionName)
							);
						}
					}
				}
               if (metaPass != null) {
                  metaOptions.put(cliOptionsMeta.getNameOfOptionPassword(), metaPass);
               }
   
               mdStore = AbstractMetadataSource.createMdStore(false, metaOptions, new Environment());
      
               updateFileOutputPaths(
	  		  		mdStore,
	  		  		repositoryName,
	  		  		serviceDeploymentName,
	  		  		oldDirectoryNameString,
	  		  		newDirectoryNameString,
	  		  		oldFileNameString,
	  		  		newFileNameString);
            }
            
         } finally {
            // The password reference is cleared in every outcome so it is not held longer than the
            // connection setup needs.
            metaPass = null; 
            
            // print the usage when the arguments are invalid
            if ( ! isValid) {
               StringBuffer usage = new StringBuffer();
               usage.append(LoggingConfigUtil.class.getName());
               usage.append(" -").append(cliOptionMetaServer.getOpt());
               usage.append(" <").append(cliOptionMetaServer.getArgName()).append('>');
               usage.append(" -").append(cliOptionMetaPort.getOpt());
               usage.append(" <").append(cliOptionMetaPort.getArgName()).append('>');
               usage.append(" -").append(cliOptionMetaRepository.getOpt());
               usage.append(" <").append(cliOptionMetaRepository.getArgName()).append('>');

               usage.append(" -").append(optionDeploymentName.getOpt());
               usage.append(" <").append(optionDeploymentName.getArgName()).append('>');

               usage.append(" -").append(optionDirectoryNameString.getOpt());
               usage.append(" <").append(optionDirectoryNameString.getArgName()).append('>');
               usage.append(" -").append(optionDirectoryNameNewString.getOpt());
               usage.append(" <").append(optionDirectoryNameNewString.getArgName()).append('>');
               usage.append(" -").append(optionFileNameString.getOpt());
               usage.append(" <").append(optionFileNameString.getArgName()).append('>');
               usage.append(" -").append(optionFileNameNewString.getOpt());
               usage.append(" <").append(optionFileNameNewString.getArgName()).append('>');
               usage.append(" [-").append(cliOptionMetaUser.getOpt());
               usage.append(" <").append(cliOptionMetaUser.getArgName()).append('>');
                  // add in optional password
			   usage.append(" [[-").append(cliOptionMetaPassword.getOpt());
               usage.append(" <").append(cliOptionMetaPassword.getArgName()).append(">]");
               usage.append(" | [-").append(cliOptionMetaPasswordOnStdin.getOpt());
               usage.append(" <").append(cliOptionMetaPasswordOnStdin.getArgName()).append(">]]");
                  // or the security package list
			   usage.append(" | [-").append(cliOptionSecPackageList.getOpt());
               usage.append(" <").append(cliOptionSecPackageList.getArgName()).append("> [");
                  // add in optional SPN
			   usage.append("-").append(cliOptionMetaSPN.getOpt());
               usage.append(" <").append(cliOptionMetaSPN.getArgName()).append(">]]");

               new HelpFormatter().printHelp(
                  usage.toString()
                  , options
               );
            }
         }
      } catch (IllegalArgumentException iae) {
         ex = new ServiceException(iae);
      } catch (ParseException pe) {
         ex = new ServiceException(pe);
      } catch (ServiceException se) {
      	 ex = se; // may rethrow se later
      } finally {
         // The factory is disposed even on failure so the metadata server connection is released;
         // a dispose failure is logged and does not hide the original exception.
         if (mdStore != null) {
            try {
               mdStore.getFactory().dispose();
            } catch (RemoteException re) {
               logger.error(RB.getStringResource("LoggingConfigUtil.disposeFactory.ex.log"), re);
            }
         }
         // The exception is logged here before being rethrown so main, which only sets the exit
         // status, still leaves a record.
         if (ex != null) {
            logger.error(RB.getStringResource("LoggingConfigUtil.main.ex.txt"), ex);
            throw ex;
         }
      }
      if (logger.isDebugEnabled()) {
         logger.debug(RB.getStringResource("LoggingConfigUtil.returningFromRenameMethod.log"));
      }
   }

   /**
    * Looks up the service deployment in the named repository and updates the File Output directory
    * and file names of its Logging Service configuration.
    *
    * @param mdStore metadata store
    * @param repositoryName name of the metadata repository
    * @param serviceDeploymentName name of the SAS Foundation Services deployment
    * @param oldDirectoryName directory name to replace
    * @param newDirectoryName directory name to use as the replacement
    * @param oldFileName file name to replace
    * @param newFileName file name to use as the replacement
    * @return an empty set of service components
    * @throws ServiceException
    */
   public static Set updateFileOutputPaths(MdStore mdStore, String repositoryName, String serviceDeploymentName,
         String oldDirectoryName, String newDirectoryName, String oldFileName, String newFileName)
         throws ServiceException {
      // The set is never filled, so callers always receive an empty set.
      Set serviceComponents = new HashSet(10);
      Logger logger = Logger.getLogger(LoggingConfigUtil.class);
      try {
         if (logger.isInfoEnabled()) {
            // The message parts are appended with no line breaks.
            StringBuffer buffer = new StringBuffer();
            buffer.append("Updating Logging Service configurations in SAS Foundation Services deployment \"");
            buffer.append(serviceDeploymentName);
            buffer.append("\" to replace the following directory and file names in File Outputs:");
            buffer.append("Old directory name: \"" + oldDirectoryName + "\", ");
            buffer.append("New directory name: \"" + newDirectoryName + "\", ");
            buffer.append("Old file name: \"" + oldFileName + "\", ");
            buffer.append("New file name: \"" + newFileName + "\"");
            logger.info(buffer.toString());
         }
         MdFactory mdFactory = mdStore.getFactory();
         String metadataRepositoryID = getRepositoryID(mdFactory, repositoryName);
         // An unknown repository name is an IllegalArgumentException, not a ServiceException, so
         // the command-line caller wraps it.
         if (metadataRepositoryID == null) {
            throw new IllegalArgumentException(
               Message.format(RB.getResources(), "LoggingConfigUtil.IllegalArgument.repositoryName.ex.fmt.txt",
                  repositoryName));
         }
         SoftwareComponent softwareComponent = ServiceDeployments.getServiceDeployment(mdStore, metadataRepositoryID,
               serviceDeploymentName);
         if (softwareComponent == null) {
            throw new IllegalArgumentException(
               Message.format(RB.getResources(), "LoggingConfigUtil.ServiceDeployment.setSoftwareComponent.ex.fmt.txt",
                  serviceDeploymentName, repositoryName));
         }
         LoggingConfigUtil loggingConfigUtil = new LoggingConfigUtil(softwareComponent);
         loggingConfigUtil.updateFileOutputPaths(oldDirectoryName, newDirectoryName, oldFileName, newFileName);
         return serviceComponents;
      } catch (RemoteException re) {
         throw new ServiceException(re);
      }
   }

   /**
    * Returns the fully qualified ID of the repository with the given name, or <code>null</code> if there is none.
    */
   public static final String getRepositoryID(MdFactory mdFactory, String repositoryName) throws ServiceException {
      String repositoryID = null;
      try {
         Iterator iter = mdFactory.getOMIUtil().getRepositories().iterator();
         while (iter.hasNext()) {
            CMetadata cMetadata = (CMetadata) iter.next();
            // The first repository whose name matches exactly, case included, wins; a null
            // repository name throws NullPointerException.
            if (repositoryName.equals(cMetadata.getName())) {
               repositoryID = cMetadata.getFQID();
               break;
            }
         }
      } catch (MdException me) {
         throw new ServiceException(me);
      } catch (RemoteException re) {
         throw new ServiceException(re);
      }
      return repositoryID;
   }
}
