/*
 * Keeps login entries keyed by location in memory and mirrors them to an XML file with one Entry
 * element per location under an Entries root. The constructor loads the file when present,
 * addCredential replaces the entry for its location and rewrites the whole file at once, and
 * getPassword reverses Encryption.encrypt on each read. Passwords stay in their encrypted form in
 * both the map and the file.
 */
package com.ibm.edp.console.command.core.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.command.core.Encryption;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CredentialStorage 
{
    private static final String ENTRIES = "Entries";
    private static final String ENTRY = "Entry";
    private static final String LOCATION = "location";
    private static final String DOMAIN = "domain";
    private static final String PASS = "pass";
    private static final String USER = "user";

    /**
     * Key is the location; a later entry for the same location, whether added or read from the
     * file, replaces the earlier one. HashMap order means the file's entry order is not kept
     * across a persist.
     */
    private HashMap<String, CredentialEntry> credentials;
    private File file;
    
    /**
     * Has no setters; only the enclosing CredentialStorage assigns its fields.
     */
    public class CredentialEntry
    {
        private String user;
        private String pass;
        private String domain;
        private String location;
        
        public String getUser()
        {
            return user;
        }
        
        public String getPassword()
        {
            return Encryption.decrypt(pass);
        }
        
        public String getDomain()
        {
            return domain;
        }
        
        public String getLocation()
        {
            return location;
        }
    }
    
    /**
     * A null fileLoc or a missing file starts with no entries; a file that cannot be read fails, so
     * it is never overwritten.
     */
    public CredentialStorage(File fileLoc) throws ActionException
    {
        file = fileLoc;
        credentials = new HashMap<String, CredentialEntry>();
        
        if(file != null && file.exists())
        {
            try
            {
                readExisting(file);
            }
            catch(Exception ex)
            {
                throw new ActionException("Error reading credentials.", ex);
            }
        }
    }
    
    /**
     * Builds a fresh document from the current map and overwrites the whole file; any failure
     * while building or writing becomes an ActionException.
     */
    public void persist() throws ActionException
    {
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.newDocument();

            Element root = doc.createElement(ENTRIES);
            doc.appendChild(root);

            Iterator<CredentialEntry> iter = credentials.values().iterator();
            while (iter.hasNext())
            {
                CredentialEntry credentialEntry = iter.next();
                Element e = doc.createElement(ENTRY);
                e.setAttribute(USER, credentialEntry.user);
                e.setAttribute(PASS, credentialEntry.pass);
                e.setAttribute(LOCATION, credentialEntry.location);
                // Domain is optional and written only when set. Because entry reads a missing
                // attribute back as an empty string, a reloaded entry has an empty domain rather
                // than null, and the next persist writes that attribute out.
                if(credentialEntry.domain != null)
                {
                    e.setAttribute(DOMAIN, credentialEntry.domain);
                }
                root.appendChild(e);
            }

            // A default Transformer copies the DOM to the file unchanged.
            Transformer optimusPrime = TransformerFactory.newInstance().newTransformer();
            optimusPrime.transform(new DOMSource(doc), new StreamResult(file));
        }
        catch(Exception ex)
        {
            throw new ActionException("Error persisting credentials.");
        }
    }
    
    public void addCredential(String location, String user, String pass, String domain) throws ActionException
    {
        CredentialEntry entry = new CredentialEntry();
        entry.location = location;
        entry.user = user;
        // The password is kept only in the form returned by Encryption.encrypt; getPassword turns
        // it back when asked.
        entry.pass = Encryption.encrypt(pass);
        entry.domain = domain;
        credentials.put(location, entry);
        
        // Each addition writes the file immediately, so a persist failure surfaces from this call
        // while the map already holds the new entry.
        persist();
    }
    
    private void readExisting(File f) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The stored file never carries a DOCTYPE; refuse one to block external entities
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document d = builder.parse(f);
        
        // Matches Entry elements at any depth, in document order.
        NodeList entries = d.getElementsByTagName(ENTRY);
        for(int i=0;i<entries.getLength();i++)
        {
            Element entry = (Element)entries.item(i);
            entry(entry);
        }
    }
    
    private void entry(Element e)
    {
        CredentialEntry newEntry = new CredentialEntry();
        newEntry.user = e.getAttribute(USER);
        // The password is taken as stored, already in encrypted form, and is decrypted only by
        // getPassword.
        newEntry.pass = e.getAttribute(PASS);
        newEntry.domain = e.getAttribute(DOMAIN);
        newEntry.location = e.getAttribute(LOCATION);
        credentials.put(newEntry.location, newEntry);
    }
}
