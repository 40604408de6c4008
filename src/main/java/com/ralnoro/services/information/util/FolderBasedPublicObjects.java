/*
 * Builds, once per JVM, a filtered copy of the server's type dictionary that keeps only the types
 * whose container type is "Folder", keyed as in the dictionary, and answers localized type names
 * from it. newInstance builds the single instance from the first caller's user context, and later
 * callers share that instance whatever user they pass.
 */
package com.ralnoro.services.information.util;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.util.ValidateArg;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 *
 * Singleton helper class to describe the public object types whose container is a folder.
 *
 */
public class FolderBasedPublicObjects {
  private static FolderBasedPublicObjects instance;
  private Map typeMap = new HashMap();

  private FolderBasedPublicObjects(UserContextInterface user) throws ServiceException, RemoteException {
    // The cast assumes the user's auth server implements MetadataServerInterface; if it does not,
    // a ClassCastException is thrown.
    Map fullMap = ((MetadataServerInterface)user.getAuthServer()).getTypeDictionaryMap();
    if(null == fullMap) {
      throw new ServiceException("InformationService.getTypeMap() returned null.");
    }
    Iterator it = fullMap.entrySet().iterator();
    Map.Entry entry;
    TypeDescriptorInterface type;
    String container;
    String name;
    while(it.hasNext()) {
      entry = (Map.Entry)it.next();
      type = (TypeDescriptorInterface)entry.getValue();
      container = type.getContainerType();
      // Comparing from the constant means a null container type is skipped instead of throwing.
      if("Folder".equals(container)) {
        name = (String)entry.getKey();
        typeMap.put(name,type);
      }
    }
  }

  public static FolderBasedPublicObjects newInstance(UserContextInterface user) throws ServiceException,
                                                                                              RemoteException {
    ValidateArg.notNull(user,"user");

    // The class lock makes check-and-create atomic, so two first callers cannot build two
    // instances.
    synchronized(FolderBasedPublicObjects.class) {
      if(instance == null) {
        instance = new FolderBasedPublicObjects(user);
      }
      return instance;
    }
  }

  public String getLocalizedNameForType(String type,Locale locale) throws ServiceException,
                                                                                    RemoteException {
    ValidateArg.notNull(locale,"locale");

    // A type not in the map yields an empty string rather than null.
    if(typeMap.containsKey(type)) {
      return ((TypeDescriptorInterface)typeMap.get(type)).getType(locale);
    } else {
      return "";
    }
  }

  public Map getTypeMap() {
    // typeMap is filled only in the constructor, so this read-only view never changes afterwards.
    return Collections.unmodifiableMap(typeMap);
  }
  
  public Map getAllNames(Locale locale) throws ServiceException,
                                                        RemoteException {
    ValidateArg.notNull(locale,"locale");
    
    Map retVal = new HashMap();
    
    Iterator it = typeMap.entrySet().iterator();
    Map.Entry entry;
    TypeDescriptorInterface type;
    while(it.hasNext()) {
      entry = (Map.Entry)it.next();
      type = (TypeDescriptorInterface)entry.getValue();
      // Keys are kept and values become localized names, in a new map the caller may modify.
      retVal.put(entry.getKey(),type.getType(locale));
    }
    return retVal;
  }
}
