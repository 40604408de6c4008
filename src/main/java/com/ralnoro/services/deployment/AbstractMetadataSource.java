package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * A source of metadata: a connection to a metadata server.
 */
public abstract class AbstractMetadataSource {

   /**
    * Connects to the metadata server named by the connection options and authentication options.
    *
    * @param isPrompting whether the caller prompts for values; the connection is made from
    *                    <code>metaOptions</code> either way.
    * @param metaOptions a <code>Map</code> of the option names of {@link CLIOptionsMeta} to their
    *                    values.
    * @param environment the environment of this process.
    * @return the <code>MdStore</code> of the connection.
    * @throws ServiceException if the connection cannot be made.
    */
   public static MdStore createMdStore(boolean isPrompting, Map metaOptions, Environment environment)
         throws ServiceException {
      // Only the server, port, user and password entries are read; an absent entry is passed on as
      // null, and a non-String value fails the cast.
      CLIOptionsMeta cliOptionsMeta = new CLIOptionsMeta();
      try {
         MdFactory mdFactory = new MdFactory();
         mdFactory.connect((String) metaOptions.get(cliOptionsMeta.getNameOfOptionServer()),
            (String) metaOptions.get(cliOptionsMeta.getNameOfOptionPort()),
            (String) metaOptions.get(cliOptionsMeta.getNameOfOptionUser()),
            (String) metaOptions.get(cliOptionsMeta.getNameOfOptionPassword()));
         // The store wraps the factory only after connect returns, so a failed connection never
         // yields a store.
         return new MdStore(mdFactory);
      } catch (RemoteException e) {
         // Connection failures reach callers as the checked ServiceException, with the
         // RemoteException as its cause.
         throw new ServiceException(e);
      }
   }
}
