package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.util.TypeMapper;
import com.ralnoro.text.Message;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * A PathUrl specifies the URL path to a given metadata object.
 *
 * PathUrls are used to specify and file metadata objects.
 */
public class PathUrl implements Serializable, Cloneable {
    private static final long serialVersionUID = -4040274695161710994L;

    /**
     * A parse flag that makes {@link #PathUrl} treat the last parentheses at
     * the end of a pathURL as part of the name and not as a type.
     *
     * @see #PathUrl(String url, int flag)
     */
    public static final int PARSE_FLAG_NO_TYPE = 1<<0;

    /**
     * A special name stored in place of the name when the URL is extended;
     * the real name is then kept as the primary name.
     */
    public static final String PATHURL_DONT_USE_NAME = "@*#%$&*#";

    private boolean _isWritable = true;
    private String _repository = null;
    private String _rootTree;
    private String _path;
    private String _name;
    private String _type;
    private String _primaryName = null;
    private String _fullType;
    private String _extendedPath = null;

    /**
     * Return true if pathString is an absolute path
     *
     */
    public static boolean isAbsolutePath(String pathString) {
        // Only the "SBIP" prefix, in any case, makes a path non-absolute; every other string,
        // including an empty one, counts as absolute.
        if (pathString.toUpperCase().startsWith("SBIP"))
            return false;
        return true;
    }

    /**
     * Return a PathUrl based on the supplied absolute path
     *
     */
    public static PathUrl newPathUrlFromAbsolutePath(ServerInterface server, String absolutePath)
     throws ServiceException, RemoteException {
        FolderInterface rootFolder = server.getRootFolder();
        PathUrl rootPath = rootFolder.getPathUrl();
        PathUrl result = new PathUrl(rootPath, absolutePath);
        return result;
    }

    /**
     * Converts a PathUrl borrowed from some other repository to one that has
     * the repository of this server. If no better match is found, the
     * absolute path is resolved against this server's root folder.
     */
    public static PathUrl newPathUrlFromExistingUrl(ServerInterface server, PathUrl oldPath)
     throws ServiceException, RemoteException {
        String pathServer = oldPath.getServer();

        OMIRepositoryInterface owningRepos = null;

        String serverName = server.getName();
        // A path whose server is already this server is returned as the same instance, not a copy.
        if (serverName.equals(pathServer)) {
            // Same repos
            return oldPath;
        }

        // Find the repository that owns this path url
        List reposList = server.getRepositories( true );
        Iterator it = reposList.iterator();
        while (it.hasNext()) {
            OMIRepositoryInterface nextRepos = (OMIRepositoryInterface)it.next();
            // The path's server may be either the repository's IS name or its default repository
            // name.
            if (pathServer.equals(nextRepos.getISName()) ||
                pathServer.equals(nextRepos.getDefaultRepositoryName())) {
                owningRepos = nextRepos;
                break;
            }
        }

        String rootFolderName = oldPath.getRootTree();

        // With no owning repository, a copy with the new server name is used only when the old
        // root tree exists as a subfolder of this server's root.
        if (owningRepos == null) {
            // We have *not* found the owning repository

            // Let's see if this path even exists as a subfolder for this server
            FolderInterface rootFolder = server.getRootFolder();
            FolderInterface headFolder = rootFolder.getSubfolder(rootFolderName);
            if (headFolder != null) {
                // Let's just replace the server name in the original path
                PathUrl newPath = (PathUrl)oldPath.clone();
                newPath.setRepository(serverName);
                return newPath;
            }
        }

        if (owningRepos != null && "FOUNDATION".equals(owningRepos.getRepositoryType())) {
            // Same type of foundation repository: just replace the server name
            PathUrl newPath = (PathUrl)oldPath.clone();
            newPath.setRepository(serverName);
            return newPath;
        }

        if (owningRepos != null) {
            // Look someplace else for this directory
            List rootList = owningRepos.getRootFolders();
            FolderInterface goodRoot = null;

            // Let's see if we can find a valid folder
            it = rootList.iterator();
            while (it.hasNext()) {
                FolderInterface nextFolder = (FolderInterface)it.next();
                FolderInterface myRoot = nextFolder.getSubfolder(rootFolderName);
                if (myRoot != null) {
                    // More than one root folder holding the same root tree makes the target
                    // ambiguous, so this fails rather than picking one.
                    if (goodRoot == null)
                        goodRoot = nextFolder;
                    else {
                        throw new ServiceException(Message.format(RB.getResources(),
                                "PathUrl.ambiguouspath.msg.fmt.txt", rootFolderName,
                                serverName));
                    }
                }
            }

            if (goodRoot != null) {
                PathUrl rootPath = goodRoot.getPathUrl();
                String absolutePath = oldPath.getAbsolutePath();
                PathUrl result = new PathUrl(rootPath, absolutePath);
                return result;
            }
        }

        // Fall back to this server's root folder
        String absolutePath = oldPath.getAbsolutePath();
        FolderInterface rootFolder = server.getRootFolder();
        PathUrl rootPath = rootFolder.getPathUrl();
        PathUrl result = new PathUrl(rootPath, absolutePath);
        return result;
    }

    /**
     * Provide an encoded version of string <code>origString</code>
     * that conforms to how folder names are encoded in PathURLs.
     *
     * Parentheses "()" (indicating object types), slashes ("\", "/"),
     * "%" and "#" are percent-encoded.
     */
    public static String encodeString(String origString) {
        if (origString == null)
            return null;

        // Every character that marks structure in a PathUrl is escaped; encoding "%" itself keeps
        // decodeString from turning a literal "%28" back into "(".
        StringBuffer buffer = new StringBuffer(origString.length());
        char[] charArray = origString.toCharArray();

        for (int i = 0; i < charArray.length; i++) {
            char nextChar = charArray[i];
            switch (nextChar) {
                case '/' :
                    buffer.append("%2F");
                    break;
                case '\\' :
                    buffer.append("%5C");
                    break;
                case '(' :
                    buffer.append("%28");
                    break;
                case ')' :
                    buffer.append("%29");
                    break;
                case '%' :
                    buffer.append("%25");
                    break;
                case '#' :
                    buffer.append("%23");
                    break;
                default :
                    buffer.append(nextChar);
                    break;
            }
        }

        return buffer.toString();
    }

    /**
     * Decode something encoded by {@link #encodeString}
     */
    public static String decodeString(String origString) {
        if (origString == null)
            return null;

        StringBuffer buffer = new StringBuffer(origString.length());
        char[] charArray = origString.toCharArray();

        for (int i = 0; i < charArray.length; i++) {
            char nextChar = charArray[i];
            // A "%" needs two more characters after it to be decoded; a trailing "%" or "%X" is
            // copied through as is.
            if (i < charArray.length - 2 && nextChar == '%') {
                // Look ahead and decode our encoded string
                StringBuffer buf = new StringBuffer(3);
                buf.append(charArray[i+1]);
                buf.append(charArray[i+2]);
                try {
                    char decodedChar = (char)Integer.parseInt(buf.toString(), 16);
                    // Only printable ASCII results are decoded; "%0A" stays literal as three
                    // characters, while "%2F" becomes "/".
                    if (decodedChar >= 0x1f && decodedChar < 0x7f) {
                        buffer.append(decodedChar);
                        i = i+2;
                        continue;
                    }
                } catch (NumberFormatException ex) {
                    // It's not an encoded char. Just roll on.
                }
            }

            buffer.append(nextChar);
        }

        return buffer.toString();
    }

    /**
     * Construct a PathUrl object from an URL string.
     *
     * <p>Note: this constructor assumes there _is_ a parenthesized type
     * string suffixing the name and will parse that as the type. To disable this
     * functionality use {@link #PathUrl(String,int)}
     *
     * @param url the URL String
     *
     */
    public PathUrl(String url) {
        this(url, 0);
    }

    /**
     * Construct a PathUrl object from an URL string.
     *
     * @param url   the URL String
     * @param flags currently only supports a flag called {@code PARSE_FLAG_NO_TYPE}
     * which stops a trailing parenthesized string from being parsed as the type.
     */
    public PathUrl(String url, int flags) {
        parseUrl(url, flags);
    }

    /**
     * Construct a PathUrl object from an URL string.  The
     * String is a relative URL, with <em>url</em> refering
     * to the previous PathUrl.
     *
     * @param context the PathUrl that <em>url</em> is relative to
     * @param url     relative (or absolute) URL to parse
     *
     */
    public PathUrl(PathUrl context, String url) {

        // Strip out leading /
        if (url.startsWith("/"))
            url = url.substring(1);

        String rootTree = context.getRootTree();
        // Blank parts of the context are treated as absent so no empty segments appear; a context
        // name of "/" (the server root) adds nothing.
        rootTree = ((rootTree != null && rootTree.trim().length() == 0) ? null : rootTree);
        String path = context.getPath();
        path = ((path != null && path.trim().length() == 0) ? null : path);
        String name = context.getName();
        name = ((name != null && name.trim().length() == 0) ? null : name);

        String pathString = new StringBuffer().append("SBIP://")
                               .append(context.getRepository()).append(
                                   rootTree == null ? ""
                                                    : ("/" + rootTree)).append(
                                   path == null ? ""
                                                : ("/" + path))
                               .append(
                                   name == null ? ""
                                                : name.equals("/") ? ""
                                                                   : ("/" + name))
                               .append("/").append(url).toString();

        parseUrl(pathString, 0);
    }


    private void parseUrl(final String url, final int parseFlags) {
        boolean isExtended = false;
        boolean endsWithType = false;
        // The type suffix counts only when the whole URL ends in ")" and PARSE_FLAG_NO_TYPE is
        // clear; the text after the last "(" decides whether the name is parsed in the extended
        // "#" form below.
        endsWithType = url.endsWith(")") && (parseFlags & PARSE_FLAG_NO_TYPE) <= 0;
        if (endsWithType) {
            int typeIndex = url.lastIndexOf("(");
            String type = url.substring(typeIndex + 1, url.length() - 1);
            isExtended = TypeMapper.isExtendedType(type);
        }

        if (!url.toUpperCase().startsWith("SBIP://")) {
            throw new IllegalArgumentException(RB.getStringResource(
                    "PathUrl.badprotocol.ex.txt"));
        }
        String temp = url.substring(7);

        // Server name
        int index = temp.indexOf("/");
        if (index < 0) {
            throw new IllegalArgumentException(RB.getStringResource(
                    "PathUrl.reposandroot.msg.txt"));
        }
        _repository = temp.substring(0, index);
        temp = temp.substring(index + 1);

        // Root tree and path
        index = temp.indexOf("/");
        if (index < 0) {
            index = temp.lastIndexOf("(");
            int closeIndex = temp.indexOf(')', index);
            // With no slash left, "Tree(Type)" yields a root tree plus type, and a bare "Tree"
            // yields only the root tree. An "(" at index 0 with no ")" still takes the type
            // branch.
            if (index < 0 || (index > 0 && closeIndex < 0)) {
                // We have nothing more than a rootTree item
                _rootTree = temp;
            } else {
                // We have a rootTree(Type);
                _rootTree = temp.substring(0, index);
                _type = temp.substring(index + 1);
                _type = _type.substring(0, _type.length() - 1);
                _fullType = _type;
            }
        } else {
            // We have a rootTree and possibly a path
            _rootTree = temp.substring(0, index);
            int lastSlashIndex = temp.lastIndexOf("/");
            // When the first and last slash coincide there is no middle path; for
            // "Tree/a/b/Obj(T)" the path is "a/b" and "Obj(T)" goes on to name parsing.
            if (lastSlashIndex > index) {
                // We have a path
                _path = temp.substring(index + 1, lastSlashIndex);
            }

            // Name and type
            temp = temp.substring(lastSlashIndex + 1);

            index = temp.indexOf('#');
            // The extended form applies only when the trailing type is an extended type and the
            // last segment contains "#"; otherwise "#" stays part of an ordinary name.
            if (isExtended && index >= 0) {

                // Extended form. We have a folder inside an extended type
                boolean got_name = false;
                StringBuffer leftovers = new StringBuffer();
                StringTokenizer st = new StringTokenizer(temp, "#");
                // Tokens are joined until one ends in ")", which closes the primary name with its
                // type; every later token goes into the extended path. For "Outer(T)#In(U)" the
                // primary name is "Outer(T)" and the extended path is "In(U)". The tokenizer drops
                // empty tokens, so "##" is not kept as written.
                while (st.hasMoreTokens()) {
                    String nextToken = st.nextToken();
                    if (!got_name) {
                        if (nextToken.endsWith(")")) {
                            if (leftovers.length() > 0) {
                            _primaryName = new StringBuffer().append(leftovers.toString())
                                               .append(nextToken)
                                               .toString();
                                leftovers = new StringBuffer();
                            } else {
                                _primaryName = nextToken;
                            }
                            got_name = true;
                        } else {
                            leftovers.append(nextToken);
                            if (st.hasMoreTokens())
                                leftovers.append("#");
                        }
                    } else {
                        leftovers.append(nextToken);
                        if (st.hasMoreTokens())
                            leftovers.append("#");
                    }
                }

                // If no token ended in ")", all of the segment becomes the primary name and the
                // extended path stays null.
                if (!got_name)
                    _primaryName = leftovers.toString();
                else {
                    temp = _primaryName;
                    index = temp.lastIndexOf("(");
                    // An index of 0 means the primary name would be empty, so the token is then
                    // kept whole with no type split off.
                    if (index > 0) {
                        _primaryName = temp.substring(0, index);
                        _type = temp.substring(index + 1);
                        _type = _type.substring(0, _type.length() - 1);
                        if (_type != null) {
                            int dotIndex;

                            _fullType = _type;
                            dotIndex = _type.indexOf('.');
                            if (dotIndex > -1)
                                _type = _type.substring(0, dotIndex);
                        }
                    }
                    else
                        _primaryName = temp;

                    _extendedPath = leftovers.toString();
                }
                // The placeholder marks that the real name lives in _primaryName; toString and
                // getAbsolutePath read _primaryName whenever an extended path is present.
                _name = PATHURL_DONT_USE_NAME;
            } else {
                index = temp.lastIndexOf("(");
                // Without a trailing type, any "(" in the last segment is part of the name, so -2
                // forces the no-type branch.
                if (index > 0 && !endsWithType) {
                    index = -2;
                }

                if (index > 0) {
                    // We have a type
                    _name = temp.substring(0, index);
                    _type = temp.substring(index + 1);
                    _type = _type.substring(0, _type.length() - 1);
                    if (_type != null) {
                        int dotIndex;

                        _fullType = _type;
                        dotIndex = _type.indexOf('.');
                        if (dotIndex > -1)
                            _type = _type.substring(0, dotIndex);
                    }
                } else {
                    // We don't have a type entry
                    _name = temp;
                }
            }
        }

        // Convenience. Strip out any empty strings
        _name = ((_name != null && _name.trim().length() == 0) ? null : _name);
        _rootTree = ((_rootTree != null && _rootTree.trim().length() == 0) ? null
                                                                           : _rootTree);

        if (_path == null && _rootTree == null && _name == null && _repository != null) {
            // We're talking about the whole server
            _name = "/";
            _type = "Folder";
            _fullType = _type;
        } else if (_path != null && _name == null) {
            // The last path segment is the folder name
            index = _path.lastIndexOf('/');
            // A URL ending in "/" names a folder: its last path segment becomes the name, so
            // "Tree/a/b/" yields path "a", name "b", type Folder.
            if (index < 0) {
                _name = _path;
                _path = null;
            } else {
                _name = _path.substring(index + 1);
                _path = _path.substring(0, index);
            }
            _type = "Folder";
            _fullType = _type;
        }
    }

    /**
     * Construct a PathUrl from its component parts.
     * _path_ and _name_ may be null. (They may be
     * empty strings as well but this probably indicates
     * an error.
     * <p>To indicate the path to the root of the server, _rootTree_, _path_, and
     * _name_ should all be null.
     *
     * @param repository the server's name
     * @param rootTree   the rootTree of this metadata object
     * @param path       the path to load the metadata object (may be null)
     * @param name       the name of the metadata object (may be null)
     * @param type       the metadata type of the metadata object
     *
     */
    public PathUrl(String repository, String rootTree, String path, String name,
                   String type) {

        _repository = repository;
        _rootTree = rootTree;
        _path = path;
        _name = name;
        _type = type;
        if (_type != null) {
            int index;

            _fullType = _type;
            index = _type.indexOf('.');
            if (index > -1)
                _type = _type.substring(0, index);
        }
        _isWritable = true;

    }

    /**
     * Create a copy of this PathUrl
     */
    public Object clone() {
        try {
            // The shallow copy already holds every field; the setters reassign the main ones, and
            // the copy is made writable first so they do not throw on a read-only source.
            PathUrl result = (PathUrl)super.clone();
            result.setWritable();
            result.setRepository(_repository);
            result.setRootTree(_rootTree);
            result.setPath(_path);
            result.setName(_name);
            result.setType(_type);
            return result;
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex); // This should never happen
        }

    }

    /**
     * Return whether this object may be modified. By default
     * a PathUrl will be writable when created; it can be made
     * read-only using {@link #setUnwritable}.
     *
     */
    public boolean isWritable() {
        return _isWritable;
    }

    /**
     * Alters the object so it is considered read-only. By
     * default a PathUrl will be writable when created. If
     * object protection is used for a specific use and
     * the object should not be modified, one can
     * make it non-writable using this method.
     *
     */
    public void setUnwritable() {
        _isWritable = false;
    }

    /**
     * Alters the object so it is ok to modify it.
     *
     */
    private void setWritable() {
        _isWritable = true;
    }

    /**
     * Return the URL's server name.
     *
     */
    public String getRepository() {
        return _repository;
    }

    /**
     * Return the URL's server name. This is the same as
     * {@link #getRepository}.
     *
     */
    public String getServer() {
        return _repository;
    }

    /**
     * Set the server name.
     *
     * @exception java.lang.IllegalStateException if the object
     *            is not writable.
     * @see #setWritable
     *
     */
    public void setRepository(String repository) {
        if (!_isWritable)
            throw new IllegalStateException(RB.getStringResource(
                    "PathUrl.notwritable.msg.txt"));
        _repository = repository;
    }

    /**
     * Return the name of the rootTree of this URL. (May be null if
     * this URL was constructed incorrectly.).
     *
     */
    public String getRootTree() {
        return _rootTree;
    }

    /**
     * Set the root tree name of this URL.
     *
     * @exception java.lang.IllegalStateException if the object
     *            is not writable.
     * @see #setWritable
     *
     */
    public void setRootTree(String tree) {
        if (!_isWritable)
            throw new IllegalStateException(RB.getStringResource(
                    "PathUrl.notwritable.msg.txt"));
        _rootTree = tree;
    }

    /**
     * Return the path to the object in question. (May be null if
     * the path is not available.). This is _not_ an absolute path.
     *
     */
    public String getPath() {
        return _path;
    }

    /**
     * Return an absolute path corresponding to this PathUrl.
     *
     */
    public String getAbsolutePath() {
        String extendedPath = _extendedPath;
        extendedPath = ((extendedPath != null && extendedPath.trim().length() == 0) ? null
                                                                                     : extendedPath);
        String rootTree = _rootTree;
        rootTree = ((rootTree != null && rootTree.trim().length() == 0) ? null
                                                                         : rootTree);
        String path = _path;
        path = ((path != null && path.trim().length() == 0) ? null : path);
        // An extended URL prints its primary name, then the type, then "#" and the extended path.
        String name = (extendedPath == null) ? _name : _primaryName;
        name = ((name != null && name.trim().length() == 0) ? null : name);
        String type = _type;
        type = ((type != null && type.trim().length() == 0) ? null : type);

        return new StringBuffer()
                   .append(rootTree != null ? ('/' + _rootTree) : "")
                   .append(path != null ? ('/' + _path) : "")
                   .append(name != null ? "/".equals(name) ? name : ('/' + name) : "")
                   .append(type != null ? ('(' + _type + ')') : "")
                   .append(extendedPath != null ? ('#' + _extendedPath) : "")
                   .toString();
    }

    /**
     * Return a path corresponding to this PathUrl that will be displayed on
     * some GUI.
     */
    public String getDisplayPath() {
        String extendedPath = _extendedPath;
        extendedPath = ((extendedPath != null && extendedPath.trim().length() == 0) ? null
                : extendedPath);
        String rootTree = _rootTree;
        // special case - this is a reference to the root folder
        if (_rootTree == null && _path == null && (_name == null || _name.equals("/")))
            return "/";
        rootTree = ((rootTree != null && rootTree.trim().length() == 0) ? null
                : rootTree);
        String path = _path;
        path = ((path != null && path.trim().length() == 0) ? null : path);
        String name = (extendedPath == null) ? _name : _primaryName;
        name = ((name != null && name.trim().length() == 0) ? null : name);

        return new StringBuffer().append(rootTree != null ? ('/' + _rootTree) : "").append(
                path != null ? ('/' + _path) : "").append(name != null ? ('/' + name) : "").append(
                extendedPath != null ? ('#' + _extendedPath) : "").toString();
    }

    /**
     * Set the path (beyond the root tree). This is _not_ an absolute
     * path.
     *
     * @exception java.lang.IllegalStateException if the object
     *            is not writable.
     * @see #setWritable
     *
     */
    public void setPath(String path) {
        if (!_isWritable)
            throw new IllegalStateException(RB.getStringResource(
                    "PathUrl.notwritable.msg.txt"));
        _path = path;
    }

    /**
     * Return the primary name of the object corresponding to this PathUrl.
     * (The name of the outer object when _extendedPath_ is not null).
     *
     * @see #getPath
     * @see #getName
     */
    public String getPrimaryName() {
        // Only the extended primary name is decoded; the plain name comes back as stored.
        if (_extendedPath != null && _extendedPath.trim().length() > 0) {
            return decodeString(_primaryName);
        } else {
            return _name;
        }
    }

    /**
     * Return the name of the object corresponding to this PathUrl.
     * For an extended URL this is the decoded name of the last extended element.
     *
     * @see #getPath
     */
    public String getName() {
        if (_extendedPath != null && _extendedPath.trim().length() > 0) {
            // We are an extended item
            String lastNameType = null;

            // The name is the text of the last "#" element before its last "("; an element with no
            // "(" is all name.
            int index = _extendedPath.lastIndexOf('#');

            if (index > -1)
                lastNameType = _extendedPath.substring(index + 1);
            else
                lastNameType = _extendedPath;

            index = lastNameType.lastIndexOf('(');

            String lastName = (index > -1) ? lastNameType.substring(0, index) : lastNameType;
            return decodeString(lastName);
        } else {
            return _name;
        }
    }

    /**
     * Set the name of the object corresponding to this PathUrl.
     *
     * @exception java.lang.IllegalStateException if the object
     *            is not writable.
     * @see #setWritable
     *
     */
    public void setName(String name) {
        if (!_isWritable)
            throw new IllegalStateException(RB.getStringResource(
                    "PathUrl.notwritable.msg.txt"));
        _name = name;
    }

    /**
     * Get the Metadata type of this PathUrl.
     *
     */
    public String getType() {
        return _type;
    }

    /**
     * Set the Metadata type of this PathUrl.
     *
     * @exception java.lang.IllegalStateException if the object
     *            is not writable.
     * @see #setWritable
     *
     */
    public void setType(String type) {
        if (!_isWritable)
            throw new IllegalStateException(RB.getStringResource(
                    "PathUrl.notwritable.msg.txt"));
        _type = type;
    }

    /**
     * Get the full Metadata type string of this PathUrl, including any
     * part after a dot.
     */
    public String getFullTypeString() {
        return _fullType;
    }

    /**
     * Return the extended path portion of this URL or null if this is not
     * an extended URL.
     */
    public String getExtendedPath() {
        return _extendedPath;
    }

    /**
     * Add an extended path to an existing PathUrl. This method converts _name into the _primaryName (if one does not already exist).
     */
    public void setExtendedPath(String extension) {
        // The current name moves to _primaryName only once; a name already set to the placeholder
        // is left alone. This method does not check the writable flag.
        if (_name != null && !PATHURL_DONT_USE_NAME.equals(_name)) {
            _primaryName = _name;
            _name = PATHURL_DONT_USE_NAME;
        }

        _extendedPath = extension;
    }

    /**
     * Return an URL-string from this PathUrl.
     *
     */
    public String toString() {
        String extendedPath = _extendedPath;
        extendedPath = ((extendedPath != null && extendedPath.trim().length() == 0) ? null
                                                                                     : extendedPath);
        String rootTree = _rootTree;
        rootTree = ((rootTree != null && rootTree.trim().length() == 0) ? null
                                                                         : rootTree);
        String path = _path;
        path = ((path != null && path.trim().length() == 0) ? null : path);
        String name = (extendedPath == null) ? _name : _primaryName;
        name = ((name != null && name.trim().length() == 0) ? null : name);
        String type = _type;
        type = ((type != null && type.trim().length() == 0) ? null : type);

        return new StringBuffer()
                   .append("SBIP://").append(_repository)
                   .append(rootTree != null ? ('/' + _rootTree) : "")
                   .append(path != null ? ('/' + _path) : "")
                   .append(name != null ? "/".equals(name) ? name : ('/' + name) : "")
                   .append(type != null ? ('(' + _type + ')') : "")
                   .append(extendedPath != null ? ('#' + _extendedPath) : "")
                   .toString();
    }

    /**
     * Two PathUrl objects are equal if all of their respective components are
     * equal.  This will return true for objects that reference the same object
     * in two different repositories only if the repositories have the same name.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof PathUrl))
            return false;

        PathUrl other = (PathUrl)obj;

        // Names are compared through getName on both sides, which for an extended URL is the
        // decoded last element. Full type and extended path take no part in equality.
        String name = getName();
        String otherName = other.getName();
        if ((name == null && otherName != null) ||
            (otherName == null && name != null))
            return false;
        else
            if (name != null && !name.equals(otherName))
                return false;

        String otherPath = other.getPath();
        if ((_path == null && otherPath != null) ||
            (otherPath == null && _path != null))
            return false;
        else
            if (_path != null && !_path.equals(otherPath))
                return false;

        String otherRepos = other.getRepository();
        if ((_repository == null && otherRepos != null) ||
            (otherRepos == null && _repository != null))
            return false;
        else
            if (_repository != null && !_repository.equals(otherRepos))
                return false;

        String otherRoot = other.getRootTree();
        if ((_rootTree == null && otherRoot != null) ||
            (otherRoot == null && _rootTree != null))
            return false;
        else
            if (_rootTree != null && !_rootTree.equals(otherRoot))
                return false;

        String otherType = other.getType();
        if ((_type == null && otherType != null) ||
            (otherType == null && _type != null))
            return false;
        else
            if (_type != null && !_type.equals(otherType))
                return false;

        return true;
    }

    /**
     * Hashes the same components that {@link #equals} compares.
     */
    public int hashCode() {
        return Objects.hash(getName(), _path, _repository, _rootTree, _type);
    }
}
