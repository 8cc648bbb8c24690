package com.ibm.edp.console.core;

import com.ibm.edp.console.command.core.ICommandOptions;

/**
 * IHaveCredentials.
 * 
 * adapter implemented by commands accessed credentials information
 *
 */
public interface IHaveCredentials
{
  /**
   * readLocationAndCredentials - read location and credential information from input
   * 
   * @param options - command options
   */
  public abstract void readLocationAndCredentials(ICommandOptions options);

  /**
   * getLocation - returns the host location to connect to
   */
  public abstract String getLocation();
  
  /**
   * getUser - the user to connect with
   * 
   * @return the user
   */
  public abstract String getUser();
  
  /**
   * getDomain().
   * 
   * gets the domain to log into
   * 
   * @return the domain
   */
  public abstract String getDomain();
  
  /**
   * getPassword - returns the password to use for connection
   * 
   * @return the password 
   */
  public abstract String getPassword();

  /**
   * Counterparts of getUser, getPassword and getDomain. The location has no setter.
   */
  public abstract void setUser(String user);
  
  public abstract void setPassword(String password);
  
  public abstract void setDomain(String domain);
}
