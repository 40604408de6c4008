package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A source of metadata: a connection to a metadata server.
 */
public abstract class AbstractMetadataSource {

   /**
    * Connects to the metadata server named by the connection options and authentication options.
    *
    * @param isPrompting <em>true</em> to prompt for the password on standard input when a user is
    *                    given without one.
    * @param metaOptions a <code>Map</code> of the option names of {@link CLIOptionsMeta} to their
    *                    values.
    * @param environment the environment of this process.
    * @return the <code>MdStore</code> of the connection.
    * @throws ServiceException if the connection cannot be made.
    */
   public static MdStore createMdStore(boolean isPrompting, Map metaOptions, Environment environment)
         throws ServiceException {
      CLIOptionsMeta cliOptionsMeta = new CLIOptionsMeta();
      String user = (String) metaOptions.get(cliOptionsMeta.getNameOfOptionUser());
      String nameOption = cliOptionsMeta.getNameOfOptionPassword();
      String password = (String) metaOptions.get(nameOption);
      if (isPrompting && user != null && password == null) {
         password = CLIOptionsConfig.getOptionValueFromSystemIn(nameOption,
            Message.format(RB.getResources(), "CLIOptionsMeta.specifyMetaPass.fmt.txt", "-" + nameOption), null);
      }
      try {
         MdFactory mdFactory = new MdFactory();
         mdFactory.makeOMRConnection((String) metaOptions.get(cliOptionsMeta.getNameOfOptionServer()),
            (String) metaOptions.get(cliOptionsMeta.getNameOfOptionPort()), user, password);
         return new MdStore(mdFactory);
      } catch (RemoteException e) {
         throw new ServiceException(e);
      }
   }
}
