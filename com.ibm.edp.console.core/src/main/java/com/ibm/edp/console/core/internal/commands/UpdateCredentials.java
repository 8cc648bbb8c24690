/*
 * Rewrites a batch script in place after prompting the user for new credentials on each
 * credential-bearing command. invoke builds an interpreter and a private read session over the
 * script, parses it line by line, and passes each parsed command that is not null or NoOp to
 * handleCommand. handleCommand prompts through doUpdate when the command carries credentials and
 * appends every handled command's serialized text to the bytesOut buffer. Only after the whole
 * script parses without error is that buffer copied over the file, so bytesOut and updateCount
 * carry state from the loop to the rewrite.
 */
package com.ibm.edp.console.core.internal.commands;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.command.core.BaseCommand;
import com.ibm.edp.console.command.core.CommandOptions;
import com.ibm.edp.console.command.core.CommandSession;
import com.ibm.edp.console.command.core.ICommand;
import com.ibm.edp.console.command.core.ICommandArgument;
import com.ibm.edp.console.command.core.ICommandOptions;
import com.ibm.edp.console.command.core.ICommandSession;
import com.ibm.edp.console.command.core.IInterpreter;
import com.ibm.edp.console.command.core.InterpreterTools;
import com.ibm.edp.console.core.IHaveCredentials;
import com.ibm.edp.console.core.internal.BatchInput;
import com.ibm.edp.console.core.internal.NoOp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateCredentials extends BaseCommand {

    /**
     * Incremented once per credential command handled; a value of zero after the loop produces the
     * "no stored credentials" message.
     */
    private int updateCount;

    /**
     * Holds the replacement script text, one serialized command per line; it is created at the
     * start of the read loop and closed in the finally block.
     */
    private ByteArrayOutputStream bytesOut;
    
    /**
     * Batch process a script file, prompting for new credentials for each command that has them,
     * and rewrite the script with the updated values.
     */
    @Override
    public ActionStatus invoke(ICommandSession session, ICommandOptions options) {
        
        ICommandArgument fileArg = options.getArgument("script file");
        String fileStr = fileArg.getValue();
        File script = new File(fileStr);
        if ( script.exists() && script.canRead() ){
            
            IInterpreter batchInterpreter;
            try {
                batchInterpreter = InterpreterTools.createInterpreter(script);
            } catch (ActionException e) {
                // An interpreter creation failure returns its own status before the script is
                // opened for reading.
                return e.getStatus();
            }
            if ( batchInterpreter == null ) {
                return new ActionStatus("Unable to create interpreter.");
            }
                       
            try {
                BatchInput input = new BatchInput(script);
                bytesOut = new ByteArrayOutputStream();
                // Pairs the batch interpreter with the script input and a NullOutput, so parsing
                // prints nothing, while prompts still go through the caller's session.
                CommandSession readSession = new CommandSession(batchInterpreter, input, new NullOutput());                
                
                while ( input.canRead() ) {
                    String next = null;
                    try {
                        next = input.readDirect(readSession);
                        CommandOptions opts = new CommandOptions();
                        ICommand cmd = batchInterpreter.nextCommand(next, readSession, opts);
                        // Null and NoOp results are skipped entirely, so they are neither prompted
                        // for nor written back into the rewritten script.
                        if ( cmd != null && !(cmd instanceof NoOp) ) {
                            handleCommand(cmd, opts, session, batchInterpreter);
                        }
                    } catch (ActionException aex) {
                        // Any command failure returns before the rewrite, so the script on disk
                        // keeps its old contents; the script's input is closed first.
                        input.dispose();
                        return aex.getStatus();
                    }
                }
                if ( updateCount == 0 ) {
                    session.getOutput().println("There were no stored credentials to update.");
                }
                // The script input is disposed before the FileOutputStream below opens, and so
                // truncates, the same file.
                input.dispose();
                // rewrite the script file with the serialized commands
                FileOutputStream outStream = null;
                try {
                    ByteArrayInputStream byteIn = new ByteArrayInputStream(bytesOut.toByteArray());
                    outStream = new FileOutputStream(script);
                    byte[] buf = new byte[1024];
                    int r = byteIn.read(buf);
                    // Copies the buffer in 1024-byte chunks; a 2500-byte buffer is written as
                    // 1024, 1024 and 452 bytes, then read returns -1 and the loop ends.
                    while(r > -1) {
                       outStream.write(buf, 0, r);
                       r = byteIn.read(buf);
                    }
                    outStream.flush();
                    byteIn.close();
                } finally {
                    if ( outStream != null ) {
                        outStream.close();
                    }
                }
                
            } 
            catch (IOException e) {
                session.getOutput().printErrorLn("Unable to write to script file. " + e.getMessage());
                // Failures caught here set return code -1, yet control still reaches the OK_STATUS
                // return below, so callers must check the session's return code.
                session.setReturnCode(-1);
            }
            finally {
                if ( bytesOut != null ) {
                    try { bytesOut.close(); } catch (IOException ex) {}
                }
            }
            
        }
        else {
            session.getOutput().printErrorLn("Unable to read the file " + fileStr + ". Make sure it exists and you have permission to read it.");
            session.setReturnCode(-1);
        }
        
        return ActionStatus.OK_STATUS;
    }

    /**
     * Reads location and credentials from the parsed options, prompts for new values, then
     * serializes the command with the same options; a null serialization writes nothing, and a
     * buffer write failure becomes an ActionException that stops invoke before the rewrite.
     */
    private void handleCommand(ICommand cmd, ICommandOptions options, ICommandSession session, IInterpreter batchInterpreter) throws ActionException {
        if ( cmd instanceof IHaveCredentials ) {            
            IHaveCredentials creds = (IHaveCredentials)cmd;
            creds.readLocationAndCredentials(options);
            // now update them
            doUpdate(creds, session);
            updateCount++;
        }
        // Save the next command out, whether or not it is credentials, since we are rewriting the file
        String persist = batchInterpreter.serializeCommand(cmd, options);
        if ( persist != null ) {
            try {
                bytesOut.write(persist.getBytes());
                bytesOut.write("\n".getBytes());
            }
            catch (IOException e) {
                throw new ActionException(e.getMessage(), e);
            }
        }
     
    }

    
    /**
     * Prompts for user, password and domain in that order, flushing before each read so the prompt
     * shows before input blocks; an empty reply keeps the current value, so entering nothing three
     * times leaves the credentials unchanged.
     */
    private void doUpdate(IHaveCredentials creds, ICommandSession session) throws ActionException {
        
        session.getOutput().println("Enter your credentials for the location:");
        session.getOutput().println(creds.getLocation());
        
        session.getOutput().println("The current user name is " + creds.getUser());
        session.getOutput().println("Enter a new user name or press enter to use the current one:");
        session.getOutput().flush();
        String newUser = session.getInput().readDirect(session);
        if ( newUser.length() > 0 ) {
            creds.setUser(newUser);
        }
        
        session.getOutput().println("Enter a new password or press enter to keep the current one:");
        // When the input cannot hide typed characters, the user is warned before the password is
        // read.
        if ( !session.getInput().canReadPassword() ) {
            session.getOutput().println("WARNING: Password will be visible.");
        }
        session.getOutput().flush();
        String newPass = session.getInput().readPasswordDirect(session);
        if ( newPass.length() > 0 ) {
            creds.setPassword(newPass);
        }
        String dom = creds.getDomain();
        // A null or empty domain both select the "no domain" wording.
        if ( dom != null && dom.length() != 0 ) {
            session.getOutput().println("The domain is currently " + dom + ". Enter a new one or press enter to use this value:");                    
        }
        else {
            session.getOutput().println("There is currently no domain specified.  Enter a new one, or press enter to continue:");
        }
        session.getOutput().flush();
        dom = session.getInput().readDirect(session);
        // Because an empty reply means "keep", an existing domain cannot be cleared through this
        // prompt.
        if ( dom.length() > 0 ) {
            creds.setDomain(dom);
        }
        
        
    }

}
