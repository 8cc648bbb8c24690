/*
 * Supplies console preferences; the width it reports is the constant 100.
 */
package com.ibm.edp.console.core.internal;

import com.ibm.edp.console.activity.ActionException;

public class ConsolePreferences
{
    public ConsolePreferences()
    {
        initNode();
    }
    
    private void initNode()
    {
    }
    
    public void setConsoleWidth( int value ) throws ActionException
    {
    }
    
    public int getConsoleWidth()
    {
        return 100;
    }

}
