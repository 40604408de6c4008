package com.ralnoro.services.deployment;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * The services deployments held in a metadata server.
 */
public final class ServiceDeployments {

   /**
    * Only static methods; no instances are made.
    */
   private ServiceDeployments() {
   }

   /**
    * Returns the <code>SoftwareComponent</code> of the named deployment in a repository.
    *
    * @param mdStore      the <code>MdStore</code> of the metadata server.
    * @param repositoryID the fully qualified ID of the repository.
    * @param name         the name of the deployment.
    * @return the deployment's <code>SoftwareComponent</code>, or <code>null</code> if there is none.
    * @throws ServiceException if the metadata server refuses the request.
    */
   public static SoftwareComponent getServiceDeployment(MdStore mdStore, String repositoryID, String name)
         throws ServiceException, RemoteException {
      try {
         // Every SoftwareComponent of the repository is fetched and filtered here by name, so the
         // cost grows with the repository.
         Iterator iter = mdStore.getFactory().getOMIUtil()
            .getMetadataObjects(repositoryID, "SoftwareComponent").iterator();
         while (iter.hasNext()) {
            SoftwareComponent softwareComponent = (SoftwareComponent) iter.next();
            // Exact, case-sensitive match; when several components share the name, the first one
            // listed is returned.
            if (softwareComponent.getName().equals(name)) {
               return softwareComponent;
            }
         }
      } catch (MdException e) {
         throw new ServiceException(e);
      }
      // No match is not an error; callers must check for null.
      return null;
   }
}
